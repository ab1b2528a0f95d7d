/*
 * Runs one launcher directive against the remote execution manager on behalf of a user and turns
 * every outcome into a LaunchException that carries a ReturnCode. Control goes from execute to
 * logon, which opens a session and may switch business context, then to doExecute, which rewrites
 * the arguments through translateArgs, submits the directive and waits for its completion. logoff
 * always runs last. Completion arrives over JMS: the static listener finds the AsyncEventWait
 * stored under the token id in the shared asyncEvents cache and wakes the launching thread, which
 * then fetches the result payload. While the directive runs, an AsyncMessageRelay on the async
 * executor copies progress messages into the launcher log. logon has to run before doExecute,
 * because javaSession and _user are set only there.
 */
package com.ralnoro.analytics.crm.ma.launcher;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BusinessInterfaceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.execute.client.ExecutionException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerDirectives;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerInterface;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultDO;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultTestsDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigProxy;
import com.ralnoro.analytics.crm.ma.launcher.client.LaunchException;
import com.ralnoro.analytics.crm.ma.launcher.client.ReturnCode;
import com.ralnoro.analytics.crm.ma.launcher.log.Log;
import com.ralnoro.analytics.crm.ma.launcher.wrapper.LauncherContext;
import com.ralnoro.analytics.crm.performance.monitoring.JMSPerformanceMonitoringHelper;
import com.ralnoro.analytics.crm.security.InternalSecurityService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyEventPayloadVO;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.communication.AsyncMessage;
import com.ralnoro.ci.services.common.communication.AsyncSessionTerminated;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.messaging.CIJMSConsumer;
import com.ralnoro.ci.services.common.messaging.FilterHelper;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.session.UniqueClientTypeHolder;
import com.ralnoro.ci.services.common.session.UniqueJavaClientID;
import com.ralnoro.ci.services.common.util.ClusterUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.svcs.data.caches.gemfire.GemfireEventingMap;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.rmi.MarshalException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.springframework.context.ApplicationContext;

/**
 * Each instance holds the state of one launch: the directive, the arguments (which translateArgs
 * rewrites in place), the session, the user and the timings. The static members are shared by all
 * instances.
 */
final 
class ExecutionFacade {
	/**
	 * Obtained from LauncherContext when the instance is built; all timestamped progress and error
	 * output of the launch goes through it.
	 */
	final protected Log LOG = LauncherContext.getLog();
	
    /**
     * Set in logon and used there for getMAUser, bootstrap and the business context switch.
     */
    private SecurityManagerInterface _secMgr;
	/**
	 * Replaced by the result of switchBusinessContextByName when a context name is given, so
	 * IDResolver and getRootContextPath see the switched context.
	 */
	private MAUser _user;
	private String _directive;
	/**
	 * When non-null, logon signs in with a generated one-time password and doExecute calls the
	 * execute overload that takes this id.
	 */
	private String _uniqueId;
	/**
	 * Replaced by new arrays in setRDTMFileIfRequired and translateArgs, so its length and layout
	 * after those calls depend on the directive.
	 */
	private String[] _args;
	/**
	 * Read from the ma.launcher.test system property in execute. When true, logon and logoff skip
	 * all remote work and getExecutionManager throws.
	 */
	private boolean _useTestImpls;
	private boolean _identifyByNames = false;
	/**
	 * Set after a successful name translation, so later calls to translateArgs leave the arguments
	 * alone.
	 */
	private boolean _namesTranslated = false;
	private long _nameResolutionTimeMillis = 0;
	private long _executionTimeMillis = 0;
	/**
	 * Non-null only for test and tests runs; it names the log that LauncherContext opens around
	 * result processing.
	 */
	private String _secondaryLogID = null;
	private String _rTDMTestResultFileName = null;
	private CIJavaSession javaSession = null;
	
	/**
	 * Created once in the static initializer and kept for the life of the class; nothing else here
	 * reads it.
	 */
	private static CIJMSConsumer jmsConsumer;
	/**
	 * Maps an async token id to the waiter for that id. The loader creates a waiter on the first
	 * get, so whichever side asks first, the launching thread or the JMS listener, creates the
	 * entry and the other side gets the same one. Entries stay until invalidated, because the
	 * builder sets no bound or expiry.
	 */
	private static LoadingCache<String, AsyncEventWait> asyncEvents;
	private static com.ralnoro.analytics.crm.log.Log _logger;
	
	static {
		// If creating the consumer fails, the exception is only printed; the static initializer
		// still goes on to build the cache and the logger.
		try {
			FilterHelper filterHelper = new FilterHelper();
			// The filter admits only messages whose MAEventType property equals the completion
			// type; the listener checks the same property again.
			String filterExpression = filterHelper.stringCompare("MAEventType", "=", "MAAsyncLauncherCompleteMessage");
			final String filter = filterExpression;
			jmsConsumer = CIJMSConsumer.newFilteredConsumer(new JMSMessageListener(), filter, "jms/CIInternalEvent");

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		asyncEvents = CacheBuilder.newBuilder().build(
				new CacheLoader<String, AsyncEventWait>(){
					@Override public AsyncEventWait load(final String key) throws Exception {
						return new AsyncEventWait();
					}
				});
		
		_logger = LoggingService.getInstance().getLog(ExecutionFacade.class);
	}
	
	/**
	 * With this constructor, _identifyByNames stays false and _uniqueId stays null, so arguments
	 * pass through as IDs and the user logs in with the given password.
	 */
	ExecutionFacade(String directive, String[] args) {
		_directive = directive;
		_args = args;
	}
	
	ExecutionFacade(String directive, String[] args, boolean identifyByNames, String uniqueId) {
		_directive = directive;
		_args = args;
		_identifyByNames = identifyByNames;
		_uniqueId = uniqueId;
	}
	
	/**
	 * Passes null remote credentials; they reach the argument arrays only for the deploy family
	 * and maintenance directives.
	 */
	void execute(final String uid, final String pw, final String bctxName) throws LaunchException {
		execute(uid, pw, bctxName, (String)null, (String)null);
	}

	/**
	 * Logs on, then runs the directive. The finally block logs off even when logon fails part way,
	 * which works because logoff ignores a null session. After a failure the secondary log ID may
	 * still be set, so the reopen below restores that log.
	 */
	void execute(final String uid, final String pw, final String bctxName, 
			final String ruid, final String rpw) throws LaunchException {
		// Records which cluster node the launch runs on before anything else can fail.
		LOG.recordTimestamp("timestampNodeRunningOn.fmt.txt", ClusterUtil.getClusterID());
		
		// Boolean.getBoolean is true only when the property is present and equals "true", ignoring
		// case.
		_useTestImpls = Boolean.getBoolean("ma.launcher.test");
		try {
		    logon(uid, pw, bctxName);
		    doExecute(ruid, rpw);
		} finally {
		    logoff();
		    // Reopen the secondary log file (if any) so that it is
		    // restored even after a failure.
		    LauncherContext.openLogFile(getSecondaryLogID(), false);
		}
	}
	
	/**
	 * Three flags record how far logon got, and the catch block uses them to pick the ReturnCode.
	 * Before bootstrap succeeds the result is SECURITY_MANAGER_FAILURE; before the ticket handling
	 * ends it is LOGON_FAILURE; before a requested context switch ends it is BAD_CONTEXT; after
	 * that it is UNEXPECTED. For example, a rejected password in loginRemoteSession leaves
	 * gotSecurityManager false, so the result is SECURITY_MANAGER_FAILURE.
	 */
	private void logon(final String uid, final String pw, final String bctxName) throws LaunchException {
		if (!_useTestImpls) {
			boolean gotSecurityManager = false;
			boolean loggedOn = false;
			boolean contextOK = false;
			try {
				// Tags the current thread with the launcher client type; logoff clears it in its
				// finally block.
				UniqueClientTypeHolder.set(UniqueJavaClientID.MA_LAUNCHER);

				LOG.logNow();
				LOG.recordTimestamp("timestampGetSecurityMgr.fmt.txt");
				
				LOG.recordTimestamp("timestampLoggingIn.fmt.txt", uid);
				// With a unique id, a one-time password is generated for uid and the session opens
				// with the returned user ID and password; pw is not used.
				if (_uniqueId != null)
				{
					Map<InternalSecurityService.AuthKey, String> credentials = WebAppContext.getInternalSecurityService().generateOTP(uid);
					javaSession = CIJavaSession.newSession(credentials.get(InternalSecurityService.AuthKey.USERID), credentials.get(InternalSecurityService.AuthKey.PASSWORD), WebAppContext.getContext());
				}else 
					javaSession = CIJavaSession.newSession(uid, pw, WebAppContext.getContext());

				javaSession.loginRemoteSession();
				
				// A successful login must leave an authentication client on the holder. Otherwise
				// the IllegalStateException reaches the catch while gotSecurityManager is still
				// false, giving SECURITY_MANAGER_FAILURE.
				if (null == AuthenticationClientHolder.get()){
					throw new IllegalStateException();
				}
				
				// The security manager proxy is obtained while the web application context is the
				// parent context; wasSet lets the finally block undo only what this call set.
				boolean wasSet = BusinessInterfaceFactory.setParentContextNested(WebAppContext.getContext());
				try{
					_secMgr = (SecurityManagerInterface)javaSession.getRemoteInterface(SecurityManagerInterface.class);
					BusinessInterfaceFactory.clearParentContext();
				} finally{
					BusinessInterfaceFactory.clearParentContextNested(wasSet);
				}
				
				// gotSecurityManager becomes true only after both the user lookup and bootstrap
				// succeed.
				_user = _secMgr.getMAUser();
				_secMgr.bootstrap();
				gotSecurityManager = true;
	            // Ticket removal is scheduled only when the delay property is configured and the
	            // user's capabilities hold a TICKET entry.
	            if(null != ControlProperties.getIntegerProperty("sas.ci.launcher.ticketDestroyMS")){
	                String ticket = (String)_user.getUserCapabilities().get("TICKET");
	                LOG.info("TICKET for user is set: " + (null != ticket));
	                if(null != ticket){
	                	GemfireEventingMap eventingMap = null; 
	                    ApplicationContext ac = WebAppContext.getContext();
	    	            // Walks from the web application context up through its parents and takes
	    	            // the first GemfireEventingMap bean it finds; if one level holds several,
	    	            // whichever the map iterator yields first is used.
	    	            while(null != ac){
	    	            	Map<String,GemfireEventingMap> beanMaps = ac.getBeansOfType(GemfireEventingMap.class);
	    	            	if(null != beanMaps && 0 < beanMaps.size()){
	    	            		eventingMap = beanMaps.values().iterator().next();
	    	            		break;
	    	            	}
	    	            	ac = ac.getParent();
	    	            }			
	                    if(null != eventingMap){
	                    	final GemfireEventingMap fEventingMap = eventingMap;
	                        final String fTicket = ticket;
	                        // Remove the ticket after the configured delay
	                        Runnable r = new Runnable(){
	    	                    // Runs on its own thread: it sleeps for the configured number of
	    	                    // milliseconds, read again at run time, then removes the ticket
	    	                    // key from the map. Any error is only logged.
	    	                    public void run(){
	    	                        try{
	    	                            Thread.sleep(ControlProperties.getIntegerProperty("sas.ci.launcher.ticketDestroyMS").intValue());
	    	                            fEventingMap.remove(fTicket);
	    	                            System.out.println("Ticket Removed");
	    	                        }catch(Throwable t){
	    	                            LOG.error("Problem removing ticket",t);
	    	                        }
	    	                    }
	                        }; 
	                        // Started without being joined, so the removal can happen after the
	                        // launch has finished.
	                        new Thread(r,"RemoveTicket-"+fTicket).start();
	                    } 
	                }
	            }
				
				loggedOn = true;
				LOG.recordTimestampOK();

				// The context name is decoded and trimmed before the switch. The switch returns an
				// updated user, which replaces _user for the rest of the launch.
				if (bctxName != null) {
					String newBC = Utils.unicodeDecodeAndTrim(bctxName);
					_user = _secMgr.switchBusinessContextByName(_user.getSessionId(), newBC);
					contextOK = true;
					LOG.infoPattern("executionFacade.contextSwitch.fmt.txt", newBC);
					LOG.logNow();
				}
				
			} catch (Exception e) {
				// The inner block always ends by throwing a LaunchException. Its finally logs off
				// first when loggedOn is true, so a failed context switch does not leave the
				// remote session open.
				try {
					LOG.logNow();
					LOG.info("executionFacade.caughtException.txt");
					logCause(e);
					
					// Only the user ID and the context name go into the log entry; the password
					// does not.
					String logonParams = "UserID = <" + uid + "> context = <" + bctxName + ">";
					LOG.throwing(this, "logon()", e, logonParams);
					
					if (!gotSecurityManager)
						throw new LaunchException(
							ReturnCode.SECURITY_MANAGER_FAILURE, e);
					
					if (!loggedOn)
						throw new LaunchException(
							ReturnCode.LOGON_FAILURE, e);
					
					if (!contextOK)
						throw new LaunchException(
							ReturnCode.BAD_CONTEXT, e);
					
					throw new LaunchException(
						ReturnCode.UNEXPECTED, e);
				}
				finally {
					if (loggedOn) {
						logoff();
						loggedOn = false;
					}
				}
			}
		}
		
		// The authentication succeeded
		if (LOG.shouldLogInfo())
			LOG.info("logonPassed.txt");
	}

    /**
     * In test mode this does nothing. Otherwise logout errors are logged and swallowed, so logoff
     * never propagates them, and the thread's client type is cleared whatever happens.
     */
    private void logoff() throws LaunchException{
        if (!_useTestImpls){
            LOG.recordTimestamp("loggingOut.fmt.txt");
            try{
            	if(null != javaSession)
	                javaSession.logoutRemoteSession();
            }catch(Exception e){
                LOG.error(null,e);
            }finally{
            	UniqueClientTypeHolder.clear();
            }
            LOG.recordTimestampOK();
        }
    }

	/**
	 * The test and tests directives turn on the secondary log and the optional result-file
	 * argument.
	 */
	private boolean isRDMTestCaseExecution() {
		return "test".equals(_directive) || "tests".equals(_directive);
	}
	
	 private boolean isImapGeneration() {
        return "imap".equals(_directive);
    }

	/**
	 * The whole execution runs with the web application context set as the parent context and
	 * restores it on exit. For test runs, the secondary log ID is built from the arguments as
	 * typed, before setRDTMFileIfRequired removes the file argument and before translateArgs
	 * replaces paths with IDs.
	 */
	private void doExecute(final String ruid, final String rpw) throws LaunchException {

		boolean wasSet = BusinessInterfaceFactory.setParentContextNested(WebAppContext.getContext());
		try{
			setSecondaryLogID(null);
			if (isRDMTestCaseExecution()){
				setSecondaryLogID(makeSecondaryLogFileID());

				setRDTMFileIfRequired();
			}
	        // Called outside the inner try, so LaunchExceptions from name resolution, and any
	        // unchecked exception it throws, pass straight out without the ReturnCode mapping
	        // below.
	        translateArgs(ruid, rpw);
	
	        // Also outside the inner try; its LaunchException, or the
	        // UnsupportedOperationException thrown in test mode, leaves doExecute as is.
	        final ExecutionManagerInterface exeMgr = getExecutionManager();
	        ExecutionResultDO result = null;
	
				try {
				LOG.recordTimestamp("timestampExecuting.fmt.txt");
				
				long startTimeMillis = System.currentTimeMillis();
				// The default timeout is one hour and the first retry waits one minute.
				long timeOut = 60 * 60 * 1000; //default to one hour
				long  waitTime = 60 * 1000; //retry every minute
				String timeOutProperty = System.getProperty("sas.ci.launcherRetryTimeout");
				// The property is in minutes. For example, "30" gives 30 × 60 × 1000 = 1,800,000
				// ms. A value that is not an integer keeps the default; a negative one makes the
				// time check fail, so no retry happens.
				if(timeOutProperty != null && !timeOutProperty.equals("") && isNumber(timeOutProperty))
				{
					timeOut = Long.parseLong(timeOutProperty) * 60 * 1000; //set timeout to user-defined minutes, converted to ms
				}
				CIException lastException = null; //remember last exception caught to throw if the retry fails.
				boolean done = false;
				// Attempts repeat until one completes or the timeout passes. Elapsed time is
				// checked only before each retry, so the first attempt always runs and the final sleep can run past the timeout.
				while(!done && (null == lastException || System.currentTimeMillis() - startTimeMillis < timeOut))
				{
					try
					{
						// Each attempt registers a new async session and starts a relay for its
						// key, so progress from that attempt is logged while this thread waits.
						final AsyncCommunicationService service = (AsyncCommunicationService) new AsyncCommunicationServiceFactory(WebAppContext.getContext(), false).getServiceInstance();
						AsyncKey key = service.registerNewSession();
						Runnable r = new AsyncMessageRelay(LOG, key);
						WebAppContext.getAsynchronousExecutor().execute(r);
						AsyncProxyTokenVO token = null;
						// The overload depends on whether a unique id was supplied at
						// construction.
						if(_uniqueId == null)
						{
							token = exeMgr.execute(_directive, _args, key);
						}
						else
						{
							token = exeMgr.execute(_directive, _uniqueId, _args, key);
						}
						AsyncProxyTokenVO receivedToken = null;
						
						// The token id is the cache key that pairs this wait with the JMS
						// completion message, so it must be present.
						if (null == token.id)
							throw new IllegalStateException("null token.id");
						
						// Blocks until setToken() has been called by the JMS message
						// listener for this token.
						receivedToken = asyncEvents.get(token.id).getToken();
						// Removed once the token arrives, so the entry does not stay in the
						// unbounded cache and a later run with the same id starts with a fresh
						// waiter.
						asyncEvents.invalidate(token.id);
						
						if (null == receivedToken)
							throw new IllegalStateException("null receivedToken");

						if (StringUtil.isEmpty(receivedToken.id))
							throw new IllegalStateException("empty receivedToken.id");
						
						// The result travels separately from the completion message and is fetched
						// by the id of the received token. An Exception result is rethrown into
						// the handlers below. Any result that is neither an Exception nor an
						// ExecutionResultDO leaves result null but still counts as done.
						MAConfigProxy macp = (MAConfigProxy)javaSession.getRemoteInterface(MAConfigProxy.class);
						AsyncProxyEventPayloadVO payload = macp.getAsyncPayload(receivedToken.id);
						
						if(null == payload)
							throw new IllegalStateException("No payload!");
						else if(payload.result instanceof Exception){
							throw (Exception)payload.result;
						}
						else if (payload.result instanceof ExecutionResultDO)
							result = (ExecutionResultDO) payload.result;
						
						done = true;
					} catch (CIException ciex){
						// Only CIExceptions whose metadata equals 2 are retried; any other
						// CIException is rethrown to the handlers below. Waits double after each
						// retry while below 16 minutes, giving 1, 2, 4, 8, 16, 16, … minutes.
						lastException = ciex;
						if( 2 == ciex.getExceptionMetadata() ){
	                        Thread.sleep(waitTime);
	                        //Exponential backoff until 16 minutes
	                        if(waitTime < 16*60*1000)
	                            waitTime = waitTime * 2;
	                    }else
	                    	throw ciex;
					}
				}
				// Reached with done false only when the timeout has passed after a retryable
				// failure; the last such CIException is thrown.
				if(!done)
					throw lastException;
				
				LOG.recordTimestamp("timestampFinishedExecuting.fmt.txt");
				long endTimeMillis = System.currentTimeMillis();
				// The execution time covers every attempt, the backoff sleeps and the wait for the
				// completion event.
				_executionTimeMillis = endTimeMillis - startTimeMillis;
				
				// Open the new secondary log (if any)
				LauncherContext.openLogFile(getSecondaryLogID(), false);
				String testFileName = getRTDMTestResultFileName();
				LauncherContext.openLogPath(testFileName, false);
				// A test failure comes back as a value rather than an exception, so the flow-list
				// step and the clearing of the secondary log ID still run before it is thrown.
				ExecutionException e = processResult(result);
	
				// clean up primary log, and close secondary log (if any)
				LauncherContext.closeLogFile(getSecondaryLogID());
				// close the test result log (if any)
				LauncherContext.closeLogFile(testFileName);
              
				   //Code for adding deployed flow names to the file.
                try{
	                // Only for the mark directive with at least one deployed flow: the names are
	                // appended, one per line, to deployedFlowList in the TEMP folder, falling back
	                // to TMP and then to the working directory. The path is joined with a
	                // backslash. An IOException here does not fail the launch.
	                if(result != null && result.getDeployedDSFlowNames() != null && result.getDeployedDSFlowNames().size() > 0
	                		&& _directive.equals("mark")){
						String tempFolder = System.getenv("TEMP");
	
						if(null == tempFolder || "".equals(tempFolder)){
							tempFolder = System.getenv("TMP");
						}
										
						String filePathName = "deployedFlowList";
						if(tempFolder != null)
							filePathName = tempFolder + "\\" + filePathName;
	                	FileWriter outFile = new FileWriter(filePathName,true);
	        			PrintWriter out = new PrintWriter(outFile);
	        			// Write text to the file
	        			for(String s : result.getDeployedDSFlowNames())
	        				out.println(s);
	        			outFile.close();
	                	LOG.infoPattern("executionFacade.deployedFlows.fmt.txt", result.getDeployedDSFlowNames().toString());
	                }
                }catch(IOException eIO){
                 //ignored
                }
	        	// Cleared only on this success path, so the reopen in execute's finally receives
	        	// null. On failure paths before this point the ID stays set and that log is
	        	// reopened.
	        	setSecondaryLogID(null);
	
				if(e!=null)
	        		throw e;

			} catch (ExecutionException e) {
				// Maps the execution error code to the process return code. Two codes map to
				// SET_NO_WRITEACCESS and two to MEMBERS_NO_VIEW. The branches that call
				// setErrorCode(null) clear the code on the exception before it is wrapped in the
				// LaunchException.
				ErrorCode ec = e.getErrorCode();

				ReturnCode rc = null;
				if (ErrorCode.NOT_EXECUTABLE.equals(ec)) {
					rc = ReturnCode.NOT_EXECUTABLE;
				} else if (ErrorCode.CAMP_OR_DIAGRAM_IN_USE_OR_NO_EDIT.equals(ec)){
					rc = ReturnCode.TEST_CASE_NO_WRITE_ACCESS;
				} else if (ErrorCode.NO_PERMISSION.equals(ec)){
					rc = ReturnCode.NO_PERMISSION;
				} else if (ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION.equals(ec)){
					rc = ReturnCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION;
				} else if (ErrorCode.LOCKED_BY.equals(ec)) {
					rc = ReturnCode.LOCKED_BY;
				} else if (ErrorCode.EXECUTION_FAILED.equals(ec)) {
					rc = ReturnCode.EXECUTION_FAILURE;
				} else if (ErrorCode.MAMO_OPTIMIZATION_FAILED.equals(ec)) {
					rc = ReturnCode.OPTIMIZATION_FAILURE;
				} else if (ErrorCode.MAMO_NOT_READY_FOR_OPTIMIZATION.equals(ec)) {
					rc = ReturnCode.CAMPAIGN_GROUP_CANNOT_OPTIMIZE;
				} else if (ErrorCode.MAMO_NON_OPTIMIZATION_GROUP.equals(ec)) {
					rc = ReturnCode.CAMPAIGN_GROUP_NO_OPTIMIZE_STEP;
				} else if (ErrorCode.CAMPAIGN_NOT_APPROVED_FOR_DEPLOYMENT.equals(ec)){
					rc = ReturnCode.NOT_APPROVED;
				} else if (ErrorCode.TREATMENT_SET_DEPLOY_MEMBER_CAMPAIGN_NEEDS_DEPLOYMENT2.equals(ec)){
					rc = ReturnCode.MEMBERS_NEEDDEPLOYING;
				} else if (ErrorCode.TREATMENT_CAMPAIGN_SET_READ_ONLY_VIOLATION.equals(ec)){
					rc = ReturnCode.SET_NO_WRITEACCESS;
				} else if (ErrorCode.TREATMENT_CAMPAIGN_SET_LOCKED_BY.equals(ec)){
					rc = ReturnCode.SET_NO_WRITEACCESS;
				} else if (ErrorCode.TREATMENT_SET_DEPLOY_MEMBER_CAMPAIGN_NEEDS_DEPLOYMENT.equals(ec)){
					rc = ReturnCode.MEMBERS_NO_VIEW;
				} else if (ErrorCode.TREATMENT_SET_CANNOT_DEPLOY_MEMBER_CAMPAIGNS_NOT_VISIBLE.equals(ec)){
					rc = ReturnCode.MEMBERS_NO_VIEW;
				} else if (ErrorCode.DEPLOY_SUBDIAGRAMS_NEED_DEPLOYMENT.equals(ec)){
					rc = ReturnCode.SUBDIAGRAMS_NEEDDEPLOYING;
					e.setErrorCode(null);
				} else if (ErrorCode.SPECIFIED_CAMPAIGN_NOT_APPROVED.equals(ec)) {
					rc = ReturnCode.EXECUTION_FAILURE;
					e.setErrorCode(null);
				} else if (ErrorCode.PUBLISH_CAMPAIGN_NOT_DEPLOYED.equals(ec)){
					rc = ReturnCode.CAMPAIGN_NOT_DEPLOYED;
					e.setErrorCode(null);
				} else if (ErrorCode.REMOTE_ENVIRONMENT_MISSING.equals(ec)){
					rc = ReturnCode.REMOTE_ENVIRONMENT_MISSING;
				} else if (ErrorCode.REMOTE_ACTION_OBJECT_MISSING.equals(ec)){
					rc = ReturnCode.REMOTE_ACTION_OBJECT_MISSING;
				} else if (ErrorCode.REMOTE_ACTION_PROBLEMS.equals(ec)){
					rc = ReturnCode.REMOTE_ACTION_PROBLEM;
				} else {
					// Codes with no match depend on the result. A test result with an invalid
					// diagram gives TEST_DIAGRAM_GENERATE_FAILURE; any other test result gives
					// TEST_CASE_FAILURE. For example, a failed test status yields an
					// UNEXPECTED_ERROR code from processResult and ends here as TEST_CASE_FAILURE.
					// When the failure came from the payload, result is still null, so the code
					// becomes UNEXPECTED.
					if (result != null && result instanceof ExecutionResultTestsDO){
						ExecutionResultTestsDO testResult = (ExecutionResultTestsDO) result;
						if (!testResult.isDiagramValid()){
							rc = ReturnCode.TEST_DIAGRAM_GENERATE_FAILURE;
						} else {
							rc = ReturnCode.TEST_CASE_FAILURE;
							e.setErrorCode(null);
						}
					}
					if (rc == null) {
						// unexpected
						rc = ReturnCode.UNEXPECTED;
					}
				}

				LOG.recordTimestamp("timestampExecutionFailure.fmt.txt", rc.stringValue());
				// Resets the exception's stack trace to this point before it is logged and
				// wrapped.
				e.fillInStackTrace();
				Throwable cause = e.getCause();
				String causeMsg = null;
				if (cause != null){
					causeMsg = cause.getMessage();
				}
				LOG.throwing(this, "doExecute", e, causeMsg);
				throw new LaunchException(rc, e);
			
			} catch (CodingException e) {
				// Covers CodingExceptions raised inside the inner try only.
				LOG.throwing(this, "doExecute", e, e.getMessage());
				throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE, e);
			} catch (MarshalException e) {
	
	    		// Assume the real problem is that the command line was invalid.
				LOG.throwing(this, "doExecute", e, e.getMessage());
				throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE, e);
	
			} catch (Exception e) {
	
				// Everything else, including non-retryable CIExceptions, null-token
				// IllegalStateExceptions and an interrupted sleep, becomes EXECUTION_FAILURE.
				LOG.throwing(this, "doExecute", e, e.getMessage());
				throw new LaunchException(ReturnCode.EXECUTION_FAILURE, e);
			
			} finally {
				// Recorded on every path out of the execution block, successful or not.
				LOG.recordTimestamp("timestampClosingExecutionMgr.fmt.txt");
			}
		}
		finally{
			BusinessInterfaceFactory.clearParentContextNested(wasSet);			
		}
	}
	
	
	

	/**
	 * Gets the remote execution manager proxy through the logged-on session, so logon must already
	 * have run. Any failure is logged and becomes EXECUTION_MANAGER_ACQUISITION_ERROR.
	 */
	private final ExecutionManagerInterface getExecutionManager() throws LaunchException{
        if (_useTestImpls){
            throw new UnsupportedOperationException();
        } else {
        	boolean wasSet = BusinessInterfaceFactory.setParentContextNested(WebAppContext.getContext());
        	try{
                LOG.recordTimestamp("timestampCreateExecutionMgr.fmt.txt");
    			return (ExecutionManagerInterface)javaSession.getRemoteInterface(ExecutionManagerInterface.class);
            	
            } catch (Exception e) {
            	LOG.throwing(this, "getExecutionManager()", e, null);
                throw new LaunchException(ReturnCode.EXECUTION_MANAGER_ACQUISITION_ERROR, e);
            }
            finally{
            	BusinessInterfaceFactory.clearParentContextNested(wasSet);			
            }
        }
	}

	/**
	 * Affects translation only if translateArgs has not already completed for this instance.
	 */
	public void setIdentifyByNames(boolean identifyByNames) {
		_identifyByNames = identifyByNames;
	}

	public boolean getIdentifyByNames() {
		return _identifyByNames;
	}
	/**
	 * When names identify objects, rewrites _args for the directive so that paths and names become
	 * IDs, at most once per instance. Each branch either builds the new array or throws a
	 * LaunchException; the failTo helpers always throw, so code after them is not reached.
	 * Resolver ApplicationExceptions become IDRESOLVER_FAIL, or FOLDER_PATH_FAILURE for a missing
	 * report folder. Without name identification, only the deploy family is reshaped.
	 */
	private void translateArgs(final String ruid, final String rpw) throws LaunchException {
		
		// Argument positions for the comm directive: campaign, communication, optional occurrence.
		final int EXECUTE_LEVEL = 0;
		final int COMMUNICATION_LEVEL = 1;
		final int COMMUNICATION_OCCURRENCE_LEVEL = 2;

		if (_identifyByNames && !_namesTranslated){
			IDResolver resolver = null;
			long startTimeMillis = System.currentTimeMillis();
			try {
				resolver = new IDResolver(_user);
				// The arguments become [campaign id, name from the path or ""]; any extra
				// arguments are dropped.
				if ("camp".equals(_directive)) {

					verifyArgumentSet(_args, EXECUTE_LEVEL);
					String campaignPath = _args[EXECUTE_LEVEL];

					String campaignID = resolver.getCampaignID(campaignPath);
					String campaignName = resolver.getNameFromPath(campaignPath);
					if (campaignID != null) {
						_args = new String[2];
						_args[0] = campaignID;
						_args[1] = "";
						if (campaignName != null) {
							_args[1] = campaignName;
						}
					} else
						failToResolveCampaign(campaignPath);
				} else if ("dgrm".equals(_directive)) {

					verifyArgumentSet(_args, EXECUTE_LEVEL);
					String flowPath = _args[EXECUTE_LEVEL];
					String flowID = resolver.getFlowID(flowPath);
					if (flowID != null)
						_args[EXECUTE_LEVEL] = flowID;
					else
						failToResolveFlow(flowPath);
				} else if ("comm".equals(_directive)) {

					verifyArgumentSet(_args, EXECUTE_LEVEL);
					String campaignPath = _args[EXECUTE_LEVEL];
					String campaignID = resolver.getCampaignID(campaignPath);
					if (campaignID != null){
						_args[EXECUTE_LEVEL] = campaignID;
						
						// check for communication name / id
						verifyArgumentSet(_args, COMMUNICATION_LEVEL);
						String commName = _args[COMMUNICATION_LEVEL];
						
						int occurrence = 0;
						
						if (_args.length > COMMUNICATION_OCCURRENCE_LEVEL) {
							String arg3 = _args[COMMUNICATION_OCCURRENCE_LEVEL]
									.trim();
							try {
								Integer intValue = new Integer(arg3);
								occurrence = intValue.intValue();
							} catch (NumberFormatException nfe) {
								throw new LaunchException(
										ReturnCode.COMMUNICATION_OCCURRENCE_VALUE_NOT_VALID, 
										"invalidOccurrenceValue.fmt.txt", new Object[]{arg3});
							}
						}
						
						String commID = resolver.getCommunicationID(campaignID,
								commName, occurrence);
						if (commID != null) {
							_args[COMMUNICATION_LEVEL] = commID;
							if (occurrence > 0 && ! resolver.isOccurrenceFound()){
								failToResolveCommunicationOccurrence(commName, occurrence);
							}
						} else {
							failToResolveCommunication(commName, campaignPath);
						}
					} else
						failToResolveCampaign(campaignPath);
				} else if ("test".equals(_directive)) {

					verifyArgumentSet(_args, 0);
					boolean isCamp = isCampArg(_args, 0);
					String campOrDiagArg = _args[0];

					verifyArgumentSet(_args, 1);
					String idOrPath = _args[1];
					String id = null;

					verifyArgumentSet(_args, 2);
					String test = _args[2];

					boolean saveAfterTest = isSaveAfterTest(_args, 3);
					String saveAfterTestArg = getSaveAfterTestArg(saveAfterTest);

					String testCaseName = null;
					if (isCamp) {
						CampaignConciseInfoDO campaignConcise = resolver
								.getCampaignConcise(idOrPath);
						if (campaignConcise == null) {
							failToResolveCampaign(idOrPath);
						}
						id = campaignConcise.getId();
					} else {
						FlowConciseInfoDO flowConcise = resolver
								.getFlowConcise(idOrPath);
						if (flowConcise == null) {
							failToResolveFlow(idOrPath);
						}
						id = flowConcise.getId();
					}
					if (id != null) {
						List<TestCaseDO> testCases = resolver.getTestCases(
								_identifyByNames, id, isCamp, test);
						if (testCases != null && testCases.size() != 0) {
							TestCaseDO testCase = testCases.get(0);
							testCaseName = testCase.getName();
						}

						else
							failToFindTestCase(test);

						String[] newArgs = new String[4];
						newArgs[0] = campOrDiagArg;
						newArgs[1] = id;
						newArgs[2] = saveAfterTestArg;
						newArgs[3] = testCaseName;
						_args = newArgs;
					} else {
						failToResolveCampaignOrFlow(isCamp, idOrPath);
					}
				} else if ("tests".equals(_directive)) {

					verifyArgumentSet(_args, 0);
					boolean isCamp = isCampArg(_args, 0);
					String campOrDiagArg = _args[0];

					verifyArgumentSet(_args, 1);
					String idOrPath = _args[1];
					String id = null;

					boolean saveAfterTest = isSaveAfterTest(_args, 2);
					String saveAfterTestArg = getSaveAfterTestArg(saveAfterTest);

					String testCaseName = null;
					if (isCamp) {
						CampaignConciseInfoDO campaignConcise = resolver
								.getCampaignConcise(idOrPath);
						if (campaignConcise == null)
							failToResolveCampaignOrFlow(true, idOrPath);
						id = campaignConcise.getId();
					} else {
						FlowConciseInfoDO flowConcise = resolver
								.getFlowConcise(idOrPath);
						if (flowConcise == null)
							failToResolveCampaignOrFlow(false, idOrPath);
						id = flowConcise.getId();
					}
					
					if (id != null) {
						List<TestCaseDO> testCases = resolver.getTestCases(
								_identifyByNames, id, isCamp, null);
						if (testCases == null || testCases.size() == 0) {
							noTestCaseFound();
						}

						String[] newArgs = new String[3];
						newArgs[0] = campOrDiagArg;
						newArgs[1] = id;
						newArgs[2] = saveAfterTestArg;
						_args = newArgs;
					} else {
						failToResolveCampaignOrFlow(isCamp, idOrPath);
					}
				} else if ("mark".equals(_directive) || "markbatch".equals(_directive) || "markenginebatch".equals(_directive)) {
					verifyArgumentSet(_args, 0);
					boolean isSet = isSetArg(_args, 0);
					boolean isCamp = isSet ? false : isCampArg(_args, 0);
					String campDiagOrSetArg = _args[0];

					verifyArgumentSet(_args, 1);
					String idOrPath = _args[1];
					String id = null;

					if (isSet) {
						TreatmentCampaignSetConciseInfoDO concise = resolver
								.getTreatmentCampaignSetConcise(idOrPath);
						if (concise == null) {
							failToResolveTreatmentCampaignSet(idOrPath);
						}
						id = concise.getId();
					} else {
						if (isCamp) {
							CampaignConciseInfoDO campaignConcise = resolver
									.getCampaignConcise(idOrPath);
							if (campaignConcise == null)
								failToResolveCampaignOrFlow(true, idOrPath);
							id = campaignConcise.getId();
						} else {
							FlowConciseInfoDO flowConcise = resolver
									.getFlowConcise(idOrPath);
							if (flowConcise == null)
								failToResolveCampaignOrFlow(false, idOrPath);
							id = flowConcise.getId();
						}
					}
					if (id != null) {
						String[] newArgs = new String[3];
						newArgs[0] = campDiagOrSetArg;
						newArgs[1] = id;
						_args = newArgs;
					} else {
						failToResolveCampaignOrFlow(isCamp, idOrPath);
					}
				} else if ("campaigngroup".equals(_directive)) {
						verifyArgumentSet(_args, 0);
						String campaignGroupPath = _args[0];
						
						// check to see if the 2nd arg is a valid execution mode; without one, append "all" as the execution
						// mode to the end of the array, if it is valid then just proceed.
						if(_args.length > 1){
							String runMode = _args[1];
							
							if(!Utils.arrayContainsValue(ExecutionManagerDirectives.validCGEOptions, runMode)){
								throw new LaunchException(ReturnCode.INVALID_CAMP_GROUP_EXE_MODE, "invalidCampGrpExeMode.fmt.txt", new Object[]{runMode});	
							}
								
						}else{
							String[] newArgs = new String[2];
							newArgs[0] =  _args[0];
							newArgs[1] = "all";
							_args = newArgs;
						}
						
						String campaignGroupID = resolver.getCampaignGroupID(campaignGroupPath);
						if (campaignGroupID != null) {
							_args[0] = campaignGroupID;
						} else
							failToResolveCampaignGroup(campaignGroupPath);
					} 
				else if ("inputvariables".equals(_directive)) {
					// Deals with possible location filenames in the
					// first argument that are either fully qualified or
					// relative to the user's home directory. Backslashes are
					// turned into forward slashes. A leading double slash
					// is taken to be followed by a machine name, then
					// the path and a trailing filename.
					if (0 < _args.length) {
						// Example: "\\\\srv\\share\\rep.html" becomes "//srv/share/rep.html". The
						// leading "//" is stripped and the machine flag set; the extension is
						// "html"; the path is "srv/share" and the file name "rep". The machine is
						// then split off as "srv" with path "share", and the rebuilt value is
						// "//srv/share/rep.html". A plain "report" becomes "report.pdf".
						String reportLocation = _args[0].replaceAll("\\\\", "/");
						
						// Look for a machine name and remove it temporarily
						boolean machineSpecified = false;
						if (reportLocation.startsWith("//")) {
							reportLocation = reportLocation.substring(2);
							machineSpecified = true;
						}
						
						// Look for a file extension and remove
						String extension = "pdf";
						// The text after the last dot of the final name is taken as the extension only when it is
						// not blank. The dot and that text are removed either way.
						int lastDotAt = reportLocation.lastIndexOf('.');
						// The dot must come after the last slash to mark an extension. "rep."
						// keeps the pdf default but still loses the dot; "a.b/rep" has no
						// extension.
						if (reportLocation.lastIndexOf('/') < lastDotAt) {
							if ((lastDotAt + 1) < reportLocation.length()) {
								String s = reportLocation.substring(lastDotAt + 1);
								if (s.trim().length() > 0) {
									extension = s;
								}
							}
							
							reportLocation = reportLocation.substring(0, lastDotAt);
						}
						
						// Look for a filename
						String fileName = "";
						String path = "";
						int lastSeperatorAt = reportLocation.lastIndexOf('/');
						if (-1 < lastSeperatorAt) {
							// Look for a path
							path = reportLocation.substring(0, lastSeperatorAt);
							
							if ((lastSeperatorAt + 1) < reportLocation.length()) {
								String s = reportLocation.substring(lastSeperatorAt + 1);
								if (s.trim().length() > 0) {
									fileName = s;
								}
							}
						}
						else {
							// Must be a just a filename
							// BUT WAIT: it is still possible that it might be just a machine name ...
							fileName = reportLocation;
						}
						
						String machineName = "";
						// With a machine flag, the machine name is the first segment of the path,
						// or of the whole location when the path is empty. "//srv" leaves only the
						// machine name, so the file name is cleared and the launch fails with
						// NOFILENAME below.
						if (machineSpecified) {
							int seperator = path.indexOf('/');
							if (seperator > 0) {
								// We have a path -- check for a filename after it
								machineName = path.substring(0, seperator);
								if (seperator+1 < path.length()) {
									// Trim the machine name from the path
									path = path.substring(seperator+1);
								}
							}
							else {
								// Either we have a machine name and file name
								// or just a machine name
								seperator = reportLocation.indexOf('/');
								if (-1 == seperator) {
									// Just a machine name
									machineName = reportLocation;
									
									// It may have been taken for a filename above;
									// if so, clear the filename.
									if (fileName.equals(machineName))
										fileName = "";
								}
								else
									machineName = reportLocation.substring(0, seperator);
								
								// Since path is empty, we can ignore it
								path = "";
							}
						}
						
						// dump out information about the file
						LOG.infoPattern("executionFacade.machineName.fmt.txt", machineName);
						LOG.infoPattern("executionFacade.path.fmt.txt", path);
						LOG.infoPattern("executionFacade.fileName.fmt.txt", fileName);
						LOG.infoPattern("executionFacade.extension.fmt.txt", extension);
						
						// Check that we have a filename before doing anything else
						if (fileName.equals("")) {
							// Every location must end in a non-blank file name.
							throw new LaunchException(ReturnCode.NOFILENAME, "", new Object[]{""});
						}
						
						// Rebuild the full location name and stuff it back
						StringBuffer location = new StringBuffer();
						if (!machineName.equals("")) {
							location.append("//").append(machineName).append("/");
						}
							
						if (!path.equals("")) {
							location.append(path).append("/");
						}
							
						location.append(fileName).append(".").append(extension);
						
						// Only the first argument is replaced
						_args[0] = location.toString();
						
						LOG.infoPattern("executionFacade.reportLocation.fmt.txt", _args[0]);
					}
					else {
						// Without arguments, one empty argument is passed, and the log notes that
						// the default report location is used.
						_args = new String[1];
						_args[0] = "";
						LOG.info("executionFacade.reportDefault.txt");
					}
				}
				else if ("publish".equals(_directive)) {
					verifyArgumentSet(_args, 0);
					boolean isSet = isSetArg(_args, 0);
					boolean isCamp = isSet ? false : isCampArg(_args, 0);
					String campOrSetArg = _args[0];

					verifyArgumentSet(_args, 1);
					String idOrPath = _args[1];
					String id = null;

					if (isSet) {
						TreatmentCampaignSetConciseInfoDO concise = resolver
								.getTreatmentCampaignSetConcise(idOrPath);
						if (concise == null) {
							failToResolveTreatmentCampaignSet(idOrPath);
						}
						id = concise.getId();
					} else {
						if (isCamp) {
							id = resolver.getCampaignID(idOrPath);
							if (id == null) {
								failToResolveCampaign(idOrPath);
							}
						}
					}
					String reportingLibrary = null;
					boolean reportingLibrarySpecified = _args.length > 2;
					if (reportingLibrarySpecified){
						verifyArgumentSet(_args, 2);
						reportingLibrary = _args[2];
					}
					if (id != null) {
						_args = reportingLibrarySpecified ? new String[3] : new String[2];
						_args[0] = campOrSetArg;
						_args[1] = id;
						if (reportingLibrarySpecified){
							_args[2] = reportingLibrary;
						}
					} else {
						failToResolveCampaign(idOrPath);
					}
				} else if ("update_self_learner".equals(_directive)) {
					verifyArgumentSet(_args, 0);
					String processPath = _args[0];
					String processId = null;
					String processName = null;
					try {
						String decodedProcessPath = Utils.unicodeDecodeAndTrim(processPath);
						processId = resolver.getProcessID(decodedProcessPath);
						processName = resolver.getNameFromPath(decodedProcessPath);
						if (processId != null) {
							_args = new String[2];
							_args[0] = processId;
							_args[1] = "";
							if (processName != null) {
								_args[1] = processName;
							}
						} else
							failToResolveProcess(processPath);
					} catch (ApplicationException aex){ 
						failToResolveProcess(processPath);
					}
				
				} else if ("deploy".equals(_directive) || "undeploy".equals(_directive)
					|| 	"activate".equals(_directive) || "deactivate".equals(_directive)) {
					verifyArgumentSet(_args, 2);
					boolean isSet = isSetArg(_args, 0);
					boolean isAct = isActArg(_args, 0);
					boolean isCamp = isSet || isAct ? false : isCampArg(_args, 0);
					String assetTypeArg = _args[0];

					String idOrPath = _args[1];
					String remoteEnvironmentName = _args[2];
					String name = "";
					String path = "";
					String id = "";
					if (_identifyByNames) {
						if (!isSet && !isCamp) {
							name = idOrPath;
						} else {
							// split into the folder path and the trailing name
							name = resolver.getNameFromPath(idOrPath);
							if (!"".equals(name)) {
								path = idOrPath.substring(0, idOrPath.length() - name.length());
								if (path.startsWith("\\")) {
									path = path.substring(1);
								}
								if (path.endsWith("\\")) {
									path = path.substring(0, path.length() - 1);
								}
							}
						}
					} else {
						id = idOrPath;
					}
					// Fixed layout shared with the non-name branch below: type, id, path, name,
					// environment, remote user ID, remote password.
					String[] newArgs = new String[7];
					newArgs[0] = assetTypeArg;
					newArgs[1] = id;
					newArgs[2] = path;
					newArgs[3] = name;
					newArgs[4] = remoteEnvironmentName;
					newArgs[5] = ruid;
					newArgs[6] = rpw;
					_args = newArgs;
				}
				else if ("maintenance".equals(_directive)) {
					//Argument [1] is the type of maintenance requested
					verifyArgumentSet(_args, 1); //Only make sure we have a maintenance type argument
					
					String newArgs[] = new String[4];
					
					newArgs[0] = _args[0];
					newArgs[1] = _args[1]; 
					newArgs[2] = ruid;
					newArgs[3] = rpw;
					
					_args = newArgs;
					
					if(!_args[1].matches("[feast]*")) {
						MALauncher.usage(); 
						Integer argNum = new Integer(2);
						throw new LaunchException(ReturnCode.BAD_ARGUMENT, "badArgument.fmt.txt", new Object[]{argNum}); 
					}
				}
				else {
					LOG.infoPattern("executionFacade.unknownDirective.fmt.txt", _directive);
					// Thrown from translateArgs, so it leaves doExecute without passing through
					// the CodingException handler there.
					throw new CodingException("unknown directive " + _directive);
				}
			} catch (ApplicationException ae) {
				// Only a string first argument is reported as the missing folder path; otherwise
				// the generic IDRESOLVER_FAIL is thrown.
				if (ErrorCode.REPORT_FOLDER_NOT_FOUND.equals(ae.getErrorCode())) {
					Object[] args = ae.getErrorArguments();
					if (args != null && args.length > 0 && args[0] instanceof String) {
						String arg = (String) args[0];
						failToFindFolderPath(arg);
					}
				}
				throw new LaunchException(ReturnCode.IDRESOLVER_FAIL, ae);
			}

			long endTimeMillis = System.currentTimeMillis();
			// Stays 0 when translation is skipped or fails.
			_nameResolutionTimeMillis = endTimeMillis - startTimeMillis;
			_namesTranslated = true;
		}
		else if ("deploy".equals(_directive) || "undeploy".equals(_directive) 
			|| 	"activate".equals(_directive) || "deactivate".equals(_directive)) {
			verifyArgumentSet(_args, 2);
			boolean isSet = isSetArg(_args, 0);
			String campOrSetArg = _args[0];

			String id = _args[1];
			String remoteEnvironmentName = _args[2];
			String[] newArgs = new String[7];
			newArgs[0] = campOrSetArg;
			newArgs[1] = id;
			newArgs[2] = "";
			newArgs[3] = "";
			newArgs[4] = remoteEnvironmentName;
			newArgs[5] = ruid;
			newArgs[6] = rpw;
			_args = newArgs;
		}
	}

	/**
	 * Like the other failTo helpers below, it always throws a LaunchException with a specific
	 * ReturnCode and message arguments and never returns normally.
	 */
	private void failToResolveCampaignOrFlow(boolean isCamp, String idOrPath) throws LaunchException {
		if (isCamp)
			failToResolveCampaign(idOrPath);
		else
			failToResolveFlow(idOrPath);
	}

	private void failToFindFolderPath(String path) throws LaunchException {
		throw new LaunchException(ReturnCode.FOLDER_PATH_FAILURE, "unknownFolder.fmt.txt", new Object[]{path});
	}
	
	private void failToResolveCampaign(String path) throws LaunchException {
		throw new LaunchException(ReturnCode.CAMPAIGN_NAME_FAILURE, "unknownCampaignPath.fmt.txt", new Object[]{path});
	}
	
	private void failToResolveProcess(String path) throws LaunchException{
		throw new LaunchException(ReturnCode.PROCESS_NAME_FAILURE, "unknownProcessPath.fmt.txt", new Object[]{path});
	}

	private void failToResolveTreatmentCampaignSet(String path) throws LaunchException {
		throw new LaunchException(ReturnCode.TREATMENT_CAMPAIGN_SET_NAME_FAILURE, "unknownTreatmentCampaignSetPath.fmt.txt", new Object[]{path});
	}

	private void failToResolveCampaignGroup(String path) throws LaunchException {
		throw new LaunchException(ReturnCode.CAMPAIGN_GROUP_NAME_FAILURE, "unknownCampaignGroupPath.fmt.txt", new Object[]{path});
	}

	private void failToResolveFlow(String path) throws LaunchException {
		throw new LaunchException(ReturnCode.DIAGRAM_NAME_FAILURE, "unknownDiagramPath.fmt.txt", new Object[]{path});
	}
	
	private void failToResolveCommunication(String commName, String campPath) throws LaunchException {
		throw new LaunchException(
				ReturnCode.COMMUNICATION_NAME_FAILURE, "unknownCommunication.fmt.txt", new Object[]{commName, campPath});
	}
	
	private void failToResolveCommunicationOccurrence(String name, int id) throws LaunchException{
		Integer i = new Integer(id);
		// Passes an empty message key, unlike the other helpers; the name and the occurrence are
		// the message arguments.
		throw new LaunchException(ReturnCode.COMMUNICATION_OCCURRENCE_NOT_FOUND, "", new Object[]{name, i});
	}
	
	private void failToFindTestCase(String testCase) throws LaunchException {
		throw new LaunchException(
				ReturnCode.TEST_CASE_NOT_FOUND, "testCaseNotFound.fmt.txt", new Object[]{testCase});
	}
	
	private void noTestCaseFound() throws LaunchException {
		throw new LaunchException(
				ReturnCode.TEST_CASE_NONE_FOUND, "testCaseFoundNone.txt");
	}
	
	public long getNameResolutionTimeMillis() {
		return _nameResolutionTimeMillis;
	}
	
	public long getExecutionTimeMillis() {
		return _executionTimeMillis;
	}
	
	/**
	 * Logs the exception's simple class name, then the cause's message if there is a cause, else
	 * the exception's own message, with "?" when neither has one.
	 */
	private void logCause(Exception se){
		
		String className = se.getClass().getName();
		int lastPos = className.lastIndexOf(".");
		
		if (lastPos >= 0)
			className = className.substring(lastPos + 1);
		
		LOG.info(className);
		
		String message = null;
		Throwable cause = se.getCause();
		if (cause != null)
			message = cause.getMessage();
		else
			message = se.getMessage();
		
		if (message == null)
			message = "?";
		
		LOG.infoPattern("executionFacade.causeMessage.fmt.txt", message);
	}
	
	/**
	 * The argument must be present, so a missing one fails with MISSING_ARGUMENT. "camp" gives
	 * true and "dgrm" gives false; any other value prints usage and fails with
	 * INVALID_COMMAND_LINE, which is why callers test for "set" or "activity" first.
	 */
	private boolean isCampArg(String[] args, int argIndex) throws LaunchException {
		boolean isCamp = false;
		verifyArgumentSet(args, argIndex);
		
		if (args.length > argIndex) {
			if ((args[argIndex] != null) && (args[argIndex].length() > 0)) {
				String arg = args[argIndex];
				if ("camp".equals(arg)){
					isCamp = true;
				} else if ( !"dgrm".equals(arg)) {
					MALauncher.usage();
					throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE, "unknownArgument.fmt.txt", new Object[]{arg});
				}
			}
		}
		return isCamp;
	}
	
	/**
	 * True only for the exact value "set"; the argument must still be present.
	 */
	private boolean isSetArg(String[] args, int argIndex) throws LaunchException {
		boolean isSet = false;
		verifyArgumentSet(args, argIndex);
		
		if (args.length > argIndex) {
			if ((args[argIndex] != null) && (args[argIndex].length() > 0)) {
				String arg = args[argIndex];
				if (("set".equals(arg))) {
					isSet = true;
				}
			}
		}
		return isSet;
	}
	
	/**
	 * True only for the exact value "activity"; the argument must still be present.
	 */
	private boolean isActArg(String[] args, int argIndex) throws LaunchException {
		boolean isAct = false;
		verifyArgumentSet(args, argIndex);
		
		if (args.length > argIndex) {
			if ((args[argIndex] != null) && (args[argIndex].length() > 0)) {
				String arg = args[argIndex];
				if (("activity".equals(arg))) {
					isAct = true;
				}
			}
		}
		return isAct;
	}
	
	/**
	 * The argument is optional: absent or empty means no save. "save" gives true and "nosave"
	 * gives false; anything else prints usage and fails with INVALID_COMMAND_LINE.
	 */
	private boolean isSaveAfterTest(String[] args, int argIndex) throws LaunchException {
		boolean isSave = false;
		if (args.length > argIndex) {
			if ((args[argIndex] != null) && (args[argIndex].length() > 0)) {
				String arg = args[argIndex];
				if ("save".equals(arg)) {
					isSave = true;
				} else if (!"nosave".equals(arg)) {
					MALauncher.usage();
					throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE, "unknownArgument.fmt.txt", new Object[]{arg});
				}
			}
		}
		return isSave;
	}
	
	private String getSaveAfterTestArg(boolean saveAfterTest) {
		if (saveAfterTest)
			return "save";
		return "nosave";
	}
	
    /**
     * Only test results can produce an exception; a null result or any other result type gives
     * null.
     */
    private ExecutionException processResult(ExecutionResultDO result) throws ExecutionException{

        ExecutionException e = null;
        
        if (result instanceof ExecutionResultTestsDO){
            ExecutionException thisException = processResult((ExecutionResultTestsDO) result);
            if (thisException != null && e == null)
                e = thisException;
        }
        
        return e;
    }
    
    /**
     * Logs the target with its folder path relative to the business context root, then collects
     * problems. The first exception found is returned, checked in this order: diagram validity
     * problems, the unexpected exception, then test cases in list order. Later problems are still
     * logged. For example, with root "/Root", the path "/Root/Camps" becomes "Camps", while
     * "/Root/" stays unchanged because it is not longer than the root plus one.
     */
    private ExecutionException processResult(ExecutionResultTestsDO result) throws ExecutionException{
    	
    	ExecutionException e = null;
    	
    	if (result != null){
    	
	        Log log = getLog(result);
        
	        boolean isCamp = result.isCampaign();
	        String targetName = result.getTargetName();
	    	String targetFolderPath = "";
	    	FolderDO targetFolder = result.getTargetFolder();
	    	if (targetFolder != null){
		    	targetFolderPath = targetFolder.getFullPathName();
		    	if (targetFolderPath != null){
		    		String rootPath = getRootContextPath();
		    		if (rootPath != null){
			    		if (targetFolderPath.startsWith(rootPath) && 
			    			targetFolderPath.length() > rootPath.length() + 1){
			    			// adjust target folder path
			    			targetFolderPath = targetFolderPath.substring(rootPath.length() + 1);
			    		}
		    		}
		    	}
	    	}
	    	
	    	if (isCamp) {
	    		log.infoPattern("testResultCampaign.fmt.txt", targetName, targetFolderPath);
    		} else {
        		log.infoPattern("testResultDiagram.fmt.txt", targetName, targetFolderPath);
        	}
	    	
	        if(!result.isDiagramValid()){
	            log.infoPattern("testResultDiagramNotValid.fmt.txt");
		        ExecutionException thisE = reportAndLogInfoProblemReport(log, result.getProblemReport());
		        if (thisE != null && e == null)
		            e = thisE;
	        }
	        
			if (result.getUnexpectedException() != null) {
				ExecutionException thisE = reportUserExceptionInfo(log, result.getUnexpectedException());
				if (thisE != null && e == null) {
					e = thisE;
				}
			}
	        
	        List<TestCaseDO> testCases = result.getTestCases();
	        if (testCases != null && testCases.size() > 0){
	        	Iterator<TestCaseDO> iter = testCases.iterator();
	        	while(iter.hasNext()){
	        		String logMsg = null;
	        		TestCaseDO testCase = iter.next();
	        		String testCaseName = testCase.getName();
	        		TestCaseResultsDO results = testCase.getResults();
	        		if (results != null){
	        			String resultsStatus = results.getResultsStatus();
	        			if (resultsStatus != null){
	        				// The message key is built from the status, for example
	        				// "TestCaseReport.status.success.txt". When the resource lookup fails,
	        				// the key itself is logged.
	        				String key = "TestCaseReport.status." + resultsStatus + ".txt";
	        				try         				{
	        					logMsg = FlowResources.getResource(key);
	        				} catch (Exception resourceE){
	        					// if this problem, just use key;
	        					logMsg = key;
	        				}
	        				if (testCaseName != null){
	        					logMsg = testCaseName + " " + logMsg;
	        				}
	        				log.info(logMsg);
	        			}
	        			
	        			// Any status other than "success", including a null one, produces an
	        			// UNEXPECTED_ERROR exception; with a null status its message is null.
	        			if (!"success".equals(resultsStatus) && e == null){
	        				e = new ExecutionException(ErrorCode.UNEXPECTED_ERROR, logMsg);
	        			}
	        			
	        			ProblemReport testCaseProblemReport = results.getProblemReport();
	        			ExecutionException thisException = reportAndLogInfoProblemReport(log, testCaseProblemReport);
	        			if (thisException != null && e == null){
	        				e = thisException;
	        			}
	        		}
	        	}
	        }
    	}
        return e;
    }
    

    
    /**
     * Returns the launcher log whatever result is passed in.
     */
    private Log getLog(ExecutionResultDO classToLog){
    	return LOG;
    }
    
    
    
    
    
    /**
     * Logs every problem that has an error code, taken either from the problem itself or from an
     * enclosed UserException. The first such problem becomes the returned exception. The logged
     * text comes from the error code's message, falling back to the problem message and then to
     * the code's string form. Problems with no code anywhere are skipped.
     */
    private ExecutionException reportAndLogInfoProblemReport(Log log, ProblemReport problemReport){
        
        ExecutionException e = null;
        if (problemReport != null){
            List<MAProblem> problemList = problemReport.getProblemList();
            if (problemList != null){
                Iterator<MAProblem> iter = problemList.iterator();
                while(iter.hasNext()){
                    MAProblem problem = iter.next();
                    ErrorCode errorCode = problem.getErrorCode();
                    String msg = "";
                    if (errorCode == null){ //error code should always exist, but just in case...
                        Throwable t = problem.getEnclosedException();
                        if (t instanceof UserException){
                            errorCode = ((UserException)t).getErrorCode();
                            msg = t.getMessage();
                        }
                    } else {
                        msg = problem.getMessage();
                    }
                    if (errorCode != null){
                        if (e == null)
                            e = new ExecutionException(errorCode, msg);
                        String logMsg = null;
                        try {
	                        logMsg = ErrorCodeHelper.getErrorMessage(errorCode);
                        } catch (Exception ece){
                        	// if this problem, use msg, otherwise use error code
                        	if (msg != null){
                        		logMsg = msg;
                        	} else {
                        		logMsg = errorCode.toString();
                        	}
                        }
                        log.info(logMsg);
                    }
                }
            }
        }
        return e;
    }

	/**
	 * Any non-null throwable yields an exception. A UserException supplies its code and message;
	 * any other type gives a null code and an empty message.
	 */
	private ExecutionException reportUserExceptionInfo(Log log, Throwable t) {
		
		ExecutionException e = null;
		if (t != null) {
			ErrorCode errorCode = null;
			String msg = "";
			if (t instanceof UserException) {
				errorCode = ((UserException)t).getErrorCode();
				msg = t.getMessage();
			}
			e = new ExecutionException(errorCode, msg);
		}
		return e;
	}
	

	/**
	 * Builds the directive name plus at most getMaxNumArgs(directive) − 1 non-null arguments, each
	 * shortened by getTrailingBarrelsOfFileName and trimmed. The counter advances only for
	 * non-null arguments because of the short-circuit. For example, a maximum of 3 keeps the first
	 * two non-null arguments.
	 */
	private String makeSecondaryLogFileID(){
		
		StringBuffer buf = new StringBuffer(_directive).append(" ");
		
		int maxNumArgsToUse = Utils.getMaxNumArgs(_directive) - 1;
		
		int numArgsUsed = 0;
		
       
        for (String arg: _args){
        	if (arg != null && numArgsUsed++ < maxNumArgsToUse){
        		arg = Utils.getTrailingBarrelsOfFileName(arg, 2);
        		buf.append(arg.trim()).append(" ");
            }
        }

		return buf.toString().trim();
	}
	
	private String makeTestCaseSummaryLogFileID(){
		return "Summary of" + makeSecondaryLogFileID(); 
	}
	
	
	private void setSecondaryLogID(String secondaryLogID){
		_secondaryLogID = secondaryLogID;
	}
	
	
	private String getSecondaryLogID(){
		return _secondaryLogID;
	}
	
	
	
	private boolean hasSecondaryLogID(){
		return _secondaryLogID != null;
	}
	
	/**
	 * The argument at index i must exist and contain a non-blank character. Otherwise usage is
	 * printed and MISSING_ARGUMENT is thrown with the 1-based position, so a missing index 2 is
	 * reported as argument 3.
	 */
	private void verifyArgumentSet(String[] args, int i) throws LaunchException{
		boolean ok = false;
		
		if (args != null && i >= 0 && args.length > i){
			String arg = args[i];
			if (arg != null && arg.trim().length() > 0){
				ok = true;
			}
		}
		
		if (!ok){
			MALauncher.usage();
			Integer argNum = new Integer(i + 1);
			throw new LaunchException(
				ReturnCode.MISSING_ARGUMENT, "missingArgument.fmt.txt", new Object[]{argNum});
		}
		
	}
	
	/**
	 * Returns null when there is no user or no business context, and the caller then leaves the
	 * folder path unadjusted.
	 */
	private String getRootContextPath(){
		String path = null;
		if (_user != null){
			BusinessContextDO context = _user.getBusinessContext();
			if (context != null){
				path = context.getRootDataFolderPath();
			}
		}
		return path;
	}
	
	/**
	 * True exactly when Long.parseLong accepts the string: "30" and "-5" pass, while " 30" and
	 * "30m" fail because parseLong does not trim.
	 */
	public boolean isNumber(final String in) {
		boolean isNumber = false;
		try
		{
			Long.parseLong(in);
			isNumber = true;
		}
		catch(NumberFormatException ex)
		{
			isNumber = false;
		}
	    return isNumber;
	}
	/*
	 * If the _directive is test or tests, an optional extra argument (the fifth
	 * for test, the fourth for tests) names the file to which the test results
	 * will be written. If present, it is stored as the test result file name
	 * and removed from the arguments.
	 */
	private void setRDTMFileIfRequired() {
		
		if (!isRDMTestCaseExecution())
			return;
		
		String rawFilePath = null;
		// Is there a parameter that should be removed because 
		// it designates where the test results should be written?
		int fileArgIndex = -1;
		// Runs before translateArgs, so the positions refer to the arguments as typed. For
		// example, test with ["camp", path, "T1", "save", "out.txt"] stores "out.txt" and keeps
		// the first four; tests uses index 3 instead.
		if("test".equals(_directive)) {
			if(_args.length > 4) {
				fileArgIndex = 4;
			}
		} else
		if("tests".equals(_directive)) {
			if (_args.length > 3) {
				fileArgIndex = 3;
			}
		}
		if (fileArgIndex >= 0) {
			// we have a file path argument, remove this file path argument from 
			// the list of arguments
			
			String[] newArgs = new String[_args.length - 1];
			
			// copy the arguments, without the specified file name argument
			int j = 0;
			for (int i = 0; i<_args.length; i++) {
				if (i == fileArgIndex) {
					// save raw path as the location of the testing results
					rawFilePath = _args[i];
				} else {
					newArgs[j++] = _args[i];
				}
			}
			_args = newArgs;
		}
		if (rawFilePath != null) {
			String filePath = null;

			filePath = rawFilePath;
			
			setRTDMTestResultFileName(filePath);
			
		}
	}

	public void setRTDMTestResultFileName(String rTDMTestResultFileName) {
		_rTDMTestResultFileName = rTDMTestResultFileName;
	}

	public String getRTDMTestResultFileName() {
		return _rTDMTestResultFileName;
	}
	
	/**
	 * Created on the launching thread, so the constructor captures that thread's launcher context
	 * and cookies; run restores them on the executor thread. It polls for messages on the session
	 * key and logs each one until an AsyncSessionTerminated arrives or a fetch fails. Messages
	 * after the termination marker in the same batch are still logged. The context and cookies are
	 * cleared in the finally block.
	 */
	private class AsyncMessageRelay implements Runnable {
		final AsyncKey key;
		final Log log;
		final LauncherContext.ContextTransport ct;
		final Serializable cookies;
		/**
		 * Obtained with the factory flag true, unlike the instance doExecute uses to register the
		 * session.
		 */
		final AsyncCommunicationService service = (AsyncCommunicationService) new AsyncCommunicationServiceFactory(WebAppContext.getContext(), true).getServiceInstance();
	
		AsyncMessageRelay(final Log log, final AsyncKey key) {
			this.log = log;
			this.key = key;
			ct = LauncherContext.store();
			cookies = CookieCutter.store();
		}
		
		private AsyncCommunicationService getService(){
			return service;
		}
	
		public void run() {
			boolean exit = false;
			try {
				CookieCutter.initFromStore(cookies);
				LauncherContext.begin(ct);
				do {
					try {
						List<AsyncMessage> messages = getService().receiveMessage(key, 1);
						if (null != messages) {
							for (AsyncMessage m : messages) {
								if (m instanceof AsyncSessionTerminated) {
									exit = true;
									continue;
								}
								try {
									log.recordTimestamp("timestampWrapper.fmt.txt", m.getMessage());
								} catch (CIException e) {
									log.error("", e);
								}
							}
						}
					} catch (Exception e) {
						log.error("Problem fetching messages to relay, stopping relay: ", e);
						exit = true;
					}
				} while (!exit);
			} finally {
				LauncherContext.end();
				CookieCutter.clear();
			}
		}
	}
	/**
	 * Runs on the JMS delivery thread. A completion message must be an ObjectMessage carrying a
	 * token, which wakes the waiter stored under that token's id. Messages of any other type are
	 * only recorded for performance data. Errors are logged and counted, and in that case no
	 * performance data is collected for the message.
	 */
	private static class JMSMessageListener implements MessageListener 
	{
		@Override
		public void onMessage(Message msg)
		{
			try{
				String msgType = msg.getStringProperty("MAEventType");
				if("MAAsyncLauncherCompleteMessage".equals(msgType))
	        	{
					ObjectMessage oMsg = (msg instanceof ObjectMessage) ? (ObjectMessage) msg : null;
					AsyncProxyTokenVO token = (null != oMsg) ? (AsyncProxyTokenVO)oMsg.getObject() : null;
					if(null == token){
						throw new IllegalStateException("No token!");
					}else
						asyncEvents.get(token.id).setToken(token);
					
	
				}
				JMSPerformanceMonitoringHelper.collectJMSPerformanceData(msg);
			}catch(Exception e)
			{
				LoggingService.getInstance().getLog(this.getClass().getName()).error("Error processing Internal JMS message: ", e);
				JMSPerformanceMonitoringHelper.collectJMSPerformanceErrors(e);
			}
		}
	}
	/**
	 * A single-use hand-off: the semaphore starts with zero permits, so getToken blocks until
	 * setToken has stored the token and released a permit. The token is stored before the release,
	 * so the woken thread always reads the stored value.
	 */
	private static class AsyncEventWait {
		
		private final Semaphore waiter = new Semaphore(0);
		private final AtomicReference<AsyncProxyTokenVO> token = new AtomicReference<AsyncProxyTokenVO>();
		
		public void setToken(final AsyncProxyTokenVO payload) {
			token.set(payload);
			waiter.release();
		}
		
		public AsyncProxyTokenVO getToken() throws InterruptedException {
			waiter.acquire();
			return token.get();
		}
	}
}
