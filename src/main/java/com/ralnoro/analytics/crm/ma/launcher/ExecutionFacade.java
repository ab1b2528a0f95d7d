/*
 * Runs one launcher directive for a user. execute logs on through the security manager, runs
 * doExecute, and logs off in a finally block. When identification by name is on, doExecute first
 * has translateArgs replace campaign, flow, communication, test-case and campaign-group paths in
 * the argument array with server IDs. It then calls the execution manager, retrying while the
 * server reports an overlap with optimization. For test directives, the result is walked to log
 * each test case's status and problem reports, and the first problem found is raised as an
 * ExecutionException so it maps to a return code. For the imap directive, a successful run
 * refreshes the modification date of the matching metadata generation definition; failures leave
 * as a LaunchException carrying a ReturnCode.
 */
package com.ralnoro.analytics.crm.ma.launcher;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.execute.client.ExecutionException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerDirectives;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerFactory;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerInterface;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultDO;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultTestsDO;
import com.ralnoro.analytics.crm.execute.test.ExecutionManagerTest;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.launcher.log.Log;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Facade for testing and executing
 * campaigns and flows.
 */
final class ExecutionFacade
{
    
    /**
     * Shared logger: getLog hands it out for every result, and execute attaches the secondary log
     * file to it after logoff.
     */
    protected final static Log LOG = Log.getInstance();
    
    /**
     * Set only by logon outside test mode; logoff uses it to end the session that logon opened.
     */
    private SecurityManagerInterface _secMgr;
    /**
     * Holds the session from login; its session ID goes to every server call, and logon replaces
     * it with the object returned by a business-context switch.
     */
    private MAUser _user;
    /**
     * Directive word such as "camp", "dgrm", "comm", "test", "tests", "campaigngroup" or "imap";
     * it selects the translation branch and is passed unchanged to the execution manager.
     */
    private String _directive;
    /**
     * When non-null, logon uses the login overload without a password and doExecute uses the
     * execute overload that takes this ID.
     */
    private String _uniqueId;
    /**
     * Arguments after the directive; translateArgs rewrites entries in place or swaps in a new
     * array, so everything after translation sees IDs instead of paths.
     */
    private String[] _args;
    
    /**
     * Set in execute; when true, logon, logoff and getExecutionManager skip the server, and an
     * ExecutionManagerTest instance does the execution.
     */
    private boolean _useTestImpls;
    
    /**
     * Only consulted by translateArgs; with false, the arguments reach the execution manager
     * exactly as given.
     */
    private boolean _identifyByNames = false;
    /**
     * Guards translateArgs so arguments that already hold IDs are not resolved a second time.
     */
    private boolean _namesTranslated = false;
    
    /**
     * Both timings stay 0 until their step completes without an exception.
     */
    private long _nameResolutionTimeMillis = 0L;
    private long _executionTimeMillis = 0L;
    
    /**
     * Non-null only while a test or tests run is writing its secondary log.
     */
    private String _secondaryLogID = null;

    
    /**
     * Leaves _uniqueId null and _identifyByNames false, so this run uses password login and passes
     * the arguments through untranslated.
     */
    ExecutionFacade(String directive, String [] args)
    {
        _directive = directive;
        _args = args;
    }

    
    /**
     * With a non-null uniqueId, logon skips the password and execute uses the overload carrying
     * the ID.
     */
    ExecutionFacade(String directive, String [] args, boolean identifyByNames, String uniqueId)
    {
        _directive = directive;
        _args = args;
        _identifyByNames = identifyByNames;
        _uniqueId = uniqueId;
    }
    
    
    /**
     * logon sits outside the try, so a failed logon never reaches the logoff below; logon cleans
     * up its own partial session before throwing.
     */
    void execute(String uid, String pw, String bctxName) throws LaunchException
    {
        // Boolean.getBoolean is true only when the system property holds "true", ignoring case;
        // absence or any other value gives false.
        _useTestImpls = Boolean.getBoolean("ma.launcher.test");
        
        logon(uid, pw, bctxName);
        try
            {
                doExecute();
            }
        finally
            {
                // Runs whether doExecute succeeds or throws. The secondary log ID passed next is
                // null after a completed test run, because doExecute clears it, but still set if
                // doExecute failed before clearing it.
                logoff();
                LOG.addSecondaryLogFile(getSecondaryLogID());
            }
    }
    
    
    /**
     * Three flags record how far logon got, so the catch block can name the step that failed. For
     * example, login throwing leaves gotSecurityManager true and loggedOn false, which gives
     * LOGON_FAILURE.
     */
    private void logon(String uid, String pw, String bctxName) throws LaunchException
    {
        if (!_useTestImpls)
            {
                boolean gotSecurityManager = false;
                boolean loggedOn = false;
                boolean contextOK = false;
                
                try
                    {
                        LOG.logNow();
                        
                        LOG.recordTimestamp("timestampGetSecurityMgr.fmt.txt");
                        _secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
                        gotSecurityManager = true;
                        
                        LOG.recordTimestamp("timestampLoggingIn.fmt.txt",uid);
                        // With a unique ID no password is sent; the trailing 4 is passed as given
                        // to both overloads.
                        if (_uniqueId != null)
                        {
                            _user = _secMgr.login(uid, 4);
                        }
                        else
                        {                            
                            _user = _secMgr.login(uid, pw, null, 4);
                        }
                        loggedOn = true;
                        LOG.recordTimestampOK();
                        
                        // contextOK is set only on the named-context path, so a failure while
                        // switching to the system default context maps to BAD_CONTEXT.
                        if (bctxName != null)
                            {
                                // The name is passed through Utils.unicodeDecodeAndTrim before
                                // lookup. The switch returns a new user object, which replaces
                                // _user so later calls run in that context.
                                String newBC = Utils.unicodeDecodeAndTrim(bctxName);
                                _user = _secMgr.switchBusinessContextByName(_user.getSessionId(), newBC);
                                contextOK = true;
                                LOG.info("switched context to "+newBC);
                                LOG.logNow();
                            }
                        else
                            {
                                LOG.logNow();
                                LOG.info("no BC specified");
                                _secMgr.switchToSystemDefaultBusinessContext(_user.getSessionId());
                                LOG.recordTimestampOK();
                            }
                    }
                catch (Exception e)
                    {
                        // The finally below logs off whenever login had succeeded, so no session
                        // outlives a failed logon. A problem during that logoff is only logged, so
                        // the LaunchException chosen here still propagates.
                        try
                            {
                                LOG.logNow();
                                LOG.info("Caught exception");
                                logCause(e);

                                String logonParams = "UserID = <"+uid+"> context = <"+bctxName+">";
                                LOG.throwing(this,"logon()",e,logonParams);
                                // The checks follow the order of the steps, so the earliest
                                // unfinished step decides the code. An exception after every flag
                                // is set, such as one from the logging in the named-context
                                // branch, gives UNEXPECTED.
                                if (!gotSecurityManager) throw new LaunchException(ReturnCode.SECURITY_MANAGER_FAILURE, e);
                                if (!loggedOn) throw new LaunchException(ReturnCode.LOGON_FAILURE, e);
                                if (!contextOK) throw new LaunchException(ReturnCode.BAD_CONTEXT, e);
                                throw new LaunchException(ReturnCode.UNEXPECTED, e);
                            }
                        finally
                            {
                                if (loggedOn)
                                    {
                                        try { logoff(); } catch (Throwable t) { LOG.error("Furthermore, had a problem logging out: ", t); }
                                        loggedOn = false;
                                    }
                            }
                    }
            }
        // Reached only after a successful logon, or at once in test mode.
        if (LOG.shouldLogInfo()) LOG.info("logonPassed.txt");
    }
    
    
    /**
     * Any server error during logout becomes LOGOUT_FAILURE; in test mode nothing is sent.
     */
    private void logoff() throws LaunchException
    {
        if (!_useTestImpls)
            {
                try
                    {
                        LOG.recordTimestamp("loggingOut.fmt.txt");
                        _secMgr.logout(_user.getSessionId());
                        LOG.recordTimestampOK();
                    }
                catch (Exception e)
                    {
                        LOG.throwing(this,"logoff()",e,null);
                        throw new LaunchException(ReturnCode.LOGOUT_FAILURE, e);
                    }
            }
        if (LOG.shouldLogInfo()) LOG.info("logoffPassed.txt");
    }
    
    
    /**
     * Exact, case-sensitive match; these two directives are the only ones that get a secondary log
     * file.
     */
    private boolean isRDMTestCaseExecution()
    {
        return "test".equals(_directive) || "tests".equals(_directive);
    }
        
        
    private boolean isImapGeneration()
    {
        return "imap".equals(_directive);
    }
    
    
    /**
     * The steps run in a fixed order: secondary log ID from the untranslated arguments, name
     * translation, execution with retries, the optional imap date update, then result processing.
     */
    private void doExecute() throws LaunchException
    {   
        setSecondaryLogID(null);
        
        if (isRDMTestCaseExecution())
            {
                // Built before translateArgs, so the ID shows the paths the user typed rather than
                // the resolved IDs.
                setSecondaryLogID(makeSecondaryLogFileID());
            }
        
        // LaunchExceptions from translation are raised outside the try below, so they reach the
        // caller without passing through the return-code mapping.
        translateArgs();
        
        // Determine whether this run represents a generate metadata flow,
        // so that we may update the metadata generation info's date modified.
        // The IMAP URL in the first argument identifies the metadata generation info.
        boolean imapGeneration = isImapGeneration();
        String imapURL = null;
        if (imapGeneration)
            {
                imapURL = _args[0];
            }
        
        // Called outside the try, so an acquisition failure surfaces as
        // EXECUTION_MANAGER_ACQUISITION_ERROR rather than through the mapping below.
        ExecutionManagerInterface exeMgr = getExecutionManager();
        ExecutionResultDO result = null;
        try
            {
                LOG.recordTimestamp("timestampExecuting.fmt.txt");
                long startTimeMillis = System.currentTimeMillis();
                
                // retry default is 1 minute, default timeout is 1 hour
                long timeOut = 60L*60L*1000L;
                long waitTime = 60L*1000L;
                
                // The property is in minutes: "30" gives 60 * 30 * 1000 = 1,800,000 ms. Empty or
                // non-numeric values keep the one-hour default. A negative value such as "-5"
                // parses, so the first overlap failure is followed by one sleep and then rethrown.
                String timeOutProperty=System.getProperty("sas.ci.launcherRetryTimeout");
                if ((timeOutProperty!=null) && !(timeOutProperty.equals("")) && isNumber(timeOutProperty))
                {
                    timeOut = 60L * Long.parseLong(timeOutProperty) * 1000L;
                }
                
                // Keeps the most recent overlap failure so it can be rethrown when the timeout
                // ends the loop.
                ExecutionException lastException = null;
                boolean done = false;
                // Retries only while the server reports CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION; any
                // other ExecutionException leaves the loop at once. Elapsed time is checked only
                // before each retry, so the first attempt always runs and a sleep can run past the timeout. With the defaults the
                // sleeps are 1, 2, 4, 8, 16, 16, ... minutes, because doubling stops once the wait
                // has reached 16 minutes.
                while (!done && ((lastException == null) || ((System.currentTimeMillis()-startTimeMillis)<timeOut)))
                {
                    try
                    {
                        if (_uniqueId == null)
                        {
                            // result stays null if every attempt fails; the catch below uses a
                            // non-null result to tell a failure in result processing from a
                            // failure of the call itself.
                            result = exeMgr.execute(_user.getSessionId(), _directive, _args);
                        }
                        else
                        {
                            result = exeMgr.execute(_user.getSessionId(), _directive, _uniqueId, _args);
                        }
                        done=true;
                    }
                    catch (ExecutionException e)
                    {
                        lastException = e;
                        ErrorCode ec = e.getErrorCode();
                        // InterruptedException from the sleep is not an ExecutionException, so it
                        // goes to the general catch and maps to EXECUTION_FAILURE.
                        if (ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION.equals(ec))
                        {
                            // wait and retry
                            Thread.sleep(waitTime);
                            // double waitTime
                            if (waitTime<(16L * 60L * 1000L))
                            {
                                waitTime*=2L;
                            }
                        }
                        else
                        {
                            throw e;
                        }
                    }
                }
                // done is false only when the timeout ended the loop after at least one overlap
                // failure, so lastException is non-null here and maps to
                // CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION below.
                if (!done)
                {
                    throw lastException;
                }
                                                
                // Reached only after the call succeeded, so the definition's date changes only for
                // a run that completed.
                if (imapGeneration)
                    {
                        try
                            {
                                resetIMapGenerationTime(imapURL);
                            }
                        catch (ApplicationException ae)
                            {
                                // The execution is still reported as successful,
                                // despite the metadata update failure.
                                String msg = "Problem encountered trying to updated metadata generation time "+ae.getMessage();
                                LOG.log(msg,Log.ERROR);
                            }
                    }
                
                LOG.recordTimestamp("timestampFinishedExecuting.fmt.txt");
                long endTimeMillis = System.currentTimeMillis();
                // Measured from before the first attempt, so the figure includes retry sleeps and
                // the imap update.
                _executionTimeMillis = (endTimeMillis - startTimeMillis);
                
                
                // The secondary log stays attached only while processResult writes test-case
                // lines. Clearing the ID afterwards means execute's finally passes null.
                LOG.addSecondaryLogFile(getSecondaryLogID());                
                // processResult returns its exception instead of throwing it, so the secondary
                // file is closed before the failure is raised.
                ExecutionException thisException = processResult(result);
                LOG.closeSecondaryFile(getSecondaryLogID());
                setSecondaryLogID(null);

                if (thisException != null) throw thisException;
                
            }
        catch (ExecutionException e)
            {
                // Listed server error codes map one to one onto return codes; other codes fall
                // through to a check of the test result.
                ErrorCode ec = e.getErrorCode();
                ReturnCode rc = null;
                if (ErrorCode.NOT_EXECUTABLE.equals(ec)) 
                    {
                        rc = ReturnCode.NOT_EXECUTABLE;
                    }
                else if (ErrorCode.CAMP_OR_DIAGRAM_IN_USE.equals(ec))
                    {
                        rc = ReturnCode.TEST_CASE_NO_WRITE_ACCESS;
                    }
                else if (ErrorCode.NO_PERMISSION.equals(ec))
                    {
                        rc = ReturnCode.NO_PERMISSION;
                    }
                else if (ErrorCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION.equals(ec))
                {
                    rc = ReturnCode.CAMPAIGN_EXEC_OVERLAPS_OPTIMIZATION;
                }
                else if (ErrorCode.LOCKED_BY.equals(ec))
                {
                    rc = ReturnCode.LOCKED_BY;
                }
                else if (ErrorCode.EXECUTION_FAILED.equals(ec))
                {
                    rc = ReturnCode.EXECUTION_FAILURE;
                }
                else
                    {
                        // result is non-null only when the call succeeded, so this branch handles
                        // exceptions built by processResult. For example, a test case whose status
                        // is not "success" yields UNEXPECTED_ERROR, which lands here and becomes
                        // TEST_CASE_FAILURE when the diagram was valid.
                        if (result != null)
                            if (result instanceof ExecutionResultTestsDO)
                                {
                                    ExecutionResultTestsDO testResult = (ExecutionResultTestsDO)result;
                                    if (!testResult.isDiagramValid())
                                        {
                                            rc = ReturnCode.TEST_DIAGRAM_GENERATE_FAILURE;
                                        }
                                    else
                                        {
                                            rc = ReturnCode.TEST_CASE_FAILURE;
                                        }
                                }
                        // Anything else, including a failed call with an unlisted code, becomes
                        // UNEXPECTED.
                        if (rc==null) rc = ReturnCode.UNEXPECTED;
                    }
                LOG.recordTimestamp("timestampExecutionFailure.fmt.txt",rc.stringValue());
                // fillInStackTrace replaces the recorded trace with the current one from this
                // catch block before it is logged.
                e.fillInStackTrace();
                Throwable cause = e.getCause();
                String causeMsg = null;
                if (cause != null) causeMsg = cause.getMessage();
                LOG.throwing(this,"doExecute", e, causeMsg);
                throw new LaunchException(rc, e);
            }
        catch (CodingException e)
            {
                LOG.throwing(this,"doExecute", e, e.getMessage());
                throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE, e);
            }
        catch (MarshalException e)
            {
                // An RMI MarshalException is treated like a CodingException, both reported as an
                // invalid command line.
                LOG.throwing(this,"doExecute", e, e.getMessage());
                throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE, e);
            }
        catch (Exception e)
            {
                // Catches remaining failures, including InterruptedException from the retry sleep.
                LOG.throwing(this,"doExecute", e, e.getMessage());
                throw new LaunchException(ReturnCode.EXECUTION_FAILURE, e);
            }
        finally
            {
                // Recorded on every exit path, success or failure.
                LOG.recordTimestamp("timestampClosingExecutionMgr.fmt.txt");
            }
    }
    
    
    /**
     * In test mode this returns a new ExecutionManagerTest without contacting the server;
     * otherwise the factory supplies one bound to _user.
     */
    private final ExecutionManagerInterface getExecutionManager() throws LaunchException
    {
        Object exeMgr;
        if (!_useTestImpls)
            {
                try
                    {
                        LOG.recordTimestamp("timestampCreateExecutionMgr.fmt.txt");
                        exeMgr = ExecutionManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
                    }
                catch (Exception e)
                    {
                        LOG.throwing(this,"getExecutionManager()", e, null);
                        throw new LaunchException(ReturnCode.EXECUTION_MANAGER_ACQUISITION_ERROR, e);
                    }
            }
        else
            {
                exeMgr = new ExecutionManagerTest();
            }
        return (ExecutionManagerInterface) exeMgr;
    }
    
    /**
     * Mirrors getExecutionManager: it does nothing in test mode and wraps factory errors as
     * EXECUTION_MANAGER_RELEASE_ERROR.
     */
    private final void releaseExecutionManager(ExecutionManagerInterface exeMgr) throws LaunchException
    {
        if (!_useTestImpls)
            {
                try
                    {
                        LOG.recordTimestamp("timestampReleasingExecutionMgr.fmt.txt");
                        ExecutionManagerFactory.getInstance().releaseExecutionManager(exeMgr);
                    }
                catch (Exception e)
                    {
                        LOG.throwing(this,"releaseExecutionManager()", e, null);
                        throw new LaunchException(ReturnCode.EXECUTION_MANAGER_RELEASE_ERROR, e);
                    }
            }
    }
    
    
    /**
     * Must be set before execute to take effect; once translation has run, _namesTranslated stops
     * a second pass whatever this holds.
     */
    public void setIdentifyByNames(boolean b)
    {
        _identifyByNames = b;
    }
    
    
    public boolean getIdentifyByNames()
    {
        return _identifyByNames;
    }
    
    
    /**
     * Runs at most once and only with identification by name on. Each directive branch checks its
     * required arguments, resolves paths through IDResolver and writes IDs back into _args.
     */
    private void translateArgs() throws LaunchException
    {
        if ((_identifyByNames)&&(!_namesTranslated))
        {
            IDResolver resolver = null;
            long startTimeMillis = System.currentTimeMillis();

            try
            {
                resolver = new IDResolver(_user);

                // For "camp", [<campaign path>] becomes [<campaign ID>]; any further arguments are
                // left as they are.
                if ("camp".equals(_directive))
                {
                    verifyArgumentSet(_args,0);
                    String campaignPath = _args[0];
                    String campaignID = resolver.getCampaignID(campaignPath);
                    if (campaignID != null)
                    {
                        _args[0] = campaignID;
                    }
                    else
                    {
                        failToResolveCampaign(campaignPath);
                    }
                }
                else if ("dgrm".equals(_directive))
                {
                    // "dgrm" works the same way, with a flow path resolved to a flow ID.
                    verifyArgumentSet(_args,0);
                    String flowPath = _args[0];
                    String flowID = resolver.getFlowID(flowPath);
                    if (flowID != null)
                    {
                        _args[0]=flowID;
                    }
                    else
                    {
                        failToResolveFlow(flowPath);
                    }
                }
                else if ("comm".equals(_directive))
                {
                    // For "comm", [<campaign path>, <communication name>, optional occurrence]
                    // becomes [<campaign ID>, <communication ID>, occurrence]. The communication
                    // is looked up inside the resolved campaign.
                    verifyArgumentSet(_args,0);
                    String campaignPath = _args[0];
                    String campaignID = resolver.getCampaignID(campaignPath);
                    if (campaignID != null)
                        {
                            _args[0] = campaignID;
                            verifyArgumentSet(_args,1);
                            String commName = _args[1];
                            int occurrence = 0;
                            // The optional third argument is trimmed and parsed: " 2 " gives 2,
                            // "two" gives COMMUNICATION_OCCURRENCE_VALUE_NOT_VALID, and an absent
                            // argument leaves 0.
                            if (_args.length>2)
                            {
                                String arg3 = _args[2].trim();
                                try
                                {
                                    Integer intValue = new Integer(arg3);
                                    occurrence = intValue.intValue();
                                }
                                catch (NumberFormatException nfe)
                                {
                                    throw new LaunchException(ReturnCode.COMMUNICATION_OCCURRENCE_VALUE_NOT_VALID,"invalidOccurrenceValue.fmt.txt", new Object[]{arg3});
                                }
                            }
                            String commID = resolver.getCommunicationID(campaignID,commName,occurrence);
                            if (commID != null)
                                {
                                    _args[1]=commID;
                                    // With occurrence 0 there is no occurrence check. For a
                                    // positive occurrence the resolver reports through
                                    // isOccurrenceFound whether that occurrence existed, and a
                                    // miss fails even though an ID came back.
                                    if ((occurrence > 0) && (!resolver.isOccurrenceFound()))
                                    {
                                        failToResolveCommunicationOccurrence(commName,occurrence);
                                    }
                                }
                            else
                                {
                                   failToResolveCommunication(commName,campaignPath);
                                }
                        }
                    else
                        {
                            failToResolveCampaign(campaignPath);
                        }
                }
                else if ("test".equals(_directive))
                    {
                        verifyArgumentSet(_args,0);
                        // For "test", [camp|dgrm, <path>, <test name>, optional save|nosave]
                        // becomes [camp|dgrm, <ID>, save|nosave, <test case name>]. isTestingCamp
                        // validates the kind word.
                        boolean isCamp = isTestingCamp(_args,0);
                        String campOrDiagArg = _args[0];
                        
                        verifyArgumentSet(_args,1);
                        String idOrPath = _args[1];
                        
                        String id = null;
                        
                        verifyArgumentSet(_args,2);
                        String test = _args[2];
                        
                        boolean saveAfterTest = isSaveAfterTest(_args,3);
                        String saveAfterTestArg = getSaveAfterTestArg(saveAfterTest);

                        if (isCamp)
                            {
                                CIConciseInfoDO targetConcise = 
                                    resolver.getCampaignConcise(idOrPath);
                                // failToResolveCampaign always throws, so getId below runs only
                                // with a non-null result; the flow branch relies on the same rule.
                                if (targetConcise == null)
                                    {
                                        failToResolveCampaign(idOrPath);
                                    }
                                // else
                                id = targetConcise.getId();
                            }
                        else
                            {
                                CIConciseInfoDO targetConcise = 
                                    resolver.getFlowConcise(idOrPath);
                                if (targetConcise == null)
                                    {
                                        failToResolveFlow(idOrPath);
                                    }
                                // else
                                id = targetConcise.getId();
                            }
                        
                        if (id != null)
                            {
                                // Only the first matching test case's name is used; any further
                                // matches are ignored.
                                List<TestCaseDO> testCases =
                                    resolver.getTestCases(
                                        _identifyByNames,
                                        id,
                                        isCamp,
                                        test);
                                String testCaseName = null;
                                if ((testCases == null) || (testCases.size() == 0))
                                    {
                                        // failToFindTestCase throws, so newArgs never carries a
                                        // null test case name.
                                        failToFindTestCase(test);
                                    }
                                else
                                    {
                                        testCaseName = testCases.get(0).getName();
                                    }
                                
                                String[] newArgs = new String[4];
                                newArgs[0] = campOrDiagArg;
                                newArgs[1] = id;
                                newArgs[2] = saveAfterTestArg;
                                newArgs[3] = testCaseName;
                                _args = newArgs;
                            }
                        else
                            {
                                failToResolveCampaignOrFlow(isCamp, idOrPath);
                            }                        
                    }
                else if ("tests".equals(_directive))
                    {
                        // For "tests", [camp|dgrm, <path>, optional save|nosave] becomes
                        // [camp|dgrm, <ID>, save|nosave]. The test-case lookup here only checks
                        // that at least one exists.
                        verifyArgumentSet(_args,0);
                        boolean isCamp = isTestingCamp(_args,0);
                        String campOrDiagArg = _args[0];
                        
                        verifyArgumentSet(_args,1);
                        String idOrPath = _args[1];
                        
                        String id = null;
                        
                        boolean saveAfterTest = isSaveAfterTest(_args,2);
                        String saveAfterTestArg = getSaveAfterTestArg(saveAfterTest);

                        if (isCamp)
                            {
                                CIConciseInfoDO targetConcise = 
                                    resolver.getCampaignConcise(idOrPath);
                                if (targetConcise == null)
                                    {
                                        failToResolveCampaignOrFlow(true, idOrPath);
                                    }
                                // else
                                id = targetConcise.getId();
                            }
                        else
                            {
                                CIConciseInfoDO targetConcise = 
                                    resolver.getFlowConcise(idOrPath);
                                if (targetConcise == null)
                                    {
                                        failToResolveCampaignOrFlow(false, idOrPath);
                                    }
                                // else
                                id = targetConcise.getId();
                            }
                        
                        if (id != null)
                            {
                                List<TestCaseDO> testCases =
                                    resolver.getTestCases(
                                        _identifyByNames,
                                        id,
                                        isCamp,
                                        null);
                                String testCaseName = null;
                                if ((testCases == null) || (testCases.size() == 0))
                                    {
                                        noTestCaseFound();
                                    }
                                
                                String[] newArgs = new String[3];
                                newArgs[0] = campOrDiagArg;
                                newArgs[1] = id;
                                newArgs[2] = saveAfterTestArg;
                                _args = newArgs;
                            }
                        else
                            {
                                failToResolveCampaignOrFlow(isCamp, idOrPath);
                            }                        
                    }
                else if ("campaigngroup".equals(_directive))
                {
                    verifyArgumentSet(_args,0);
                    String campaignGroupPath = _args[0];
                    // A supplied run mode must appear in
                    // ExecutionManagerDirectives.validCGEOptions. Without one, [<group path>]
                    // becomes [<group path>, "all"] and then [<group ID>, "all"] after resolution.
                    if (_args.length > 1)
                    {
                        String runMode = _args[1];
                        
                        if (!Utils.arrayContainsValue(ExecutionManagerDirectives.validCGEOptions, runMode))
                        {
                            throw new LaunchException(ReturnCode.INVALID_CAMP_GROUP_EXE_MODE, "invalidCampGrpExeMode.fmt.txt", new Object[]{runMode});
                        }
                    }
                    else
                    {
                        String [] newArgs = new String[2];
                        newArgs[0]=_args[0];
                        newArgs[1]="all"; // default run mode - always default to run all campaigns in the group
                        _args=newArgs;
                    }
                    String campaignGroupID = resolver.getCampaignGroupID(campaignGroupPath);
                    if (campaignGroupID != null)
                    {
                        _args[0]=campaignGroupID;
                    }
                    else
                    {
                        failToResolveCampaignGroup(campaignGroupPath);
                    }
                }
                else
                    {
                        // Directives without a branch, such as "imap", are rejected here only when
                        // identification by name is on.
                        throw new CodingException("unknown directive " + _directive);
                    }

            }
            catch (ApplicationException ae)
                {
                    // A missing folder with a String argument is reported as FOLDER_PATH_FAILURE
                    // naming that folder, because failToFindFolderPath throws. Any other
                    // application error becomes IDRESOLVER_FAIL.
                    if (ErrorCode.REPORT_FOLDER_NOT_FOUND.equals(ae.getErrorCode()))
                    {
                        System.out.println("!");
                        Object [] args = ae.getErrorArguments();
                        if ((args != null) && (args.length>0) && (args[0] instanceof String))
                        {
                            String arg = (String)args[0];
                            failToFindFolderPath(arg);
                        }
                    }
                    throw new LaunchException(ReturnCode.IDRESOLVER_FAIL, ae);
                }

            // Reached only when every resolution succeeded; any exception leaves the timing at 0
            // and the flag false.
            long endTimeMillis = System.currentTimeMillis();
            _nameResolutionTimeMillis = (endTimeMillis - startTimeMillis);
            _namesTranslated = true;
        }
    }
    
    
    /**
     * Always throws, through whichever of the two callees matches the target kind.
     */
    private void failToResolveCampaignOrFlow(boolean isCamp, String idOrPath) throws LaunchException
    {
        if (isCamp)
            {
                failToResolveCampaign(idOrPath);
            }
        else
            {
                failToResolveFlow(idOrPath);
            }
    }
    
    
    private void failToFindFolderPath(String path) throws LaunchException
    {
        throw new LaunchException(ReturnCode.FOLDER_PATH_FAILURE, "unknownFolder.fmt.txt", new Object[]{path});
    }
    
    
    /**
     * Each failTo helper always throws a LaunchException pairing a return code with a message
     * resource and its arguments; callers rely on this to stop further processing.
     */
    private void failToResolveCampaign(String path) throws LaunchException
    {
        throw new LaunchException(ReturnCode.CAMPAIGN_NAME_FAILURE, "unknownCampaignPath.fmt.txt", new Object[]{path});        
    }
    
    
    private void failToResolveCampaignGroup(String path) throws LaunchException
    {
        throw new LaunchException(ReturnCode.CAMPAIGN_GROUP_NAME_FAILURE, "unknownCampaignGroupPath.fmt.txt", new Object[]{path});
    }
    
    
    private void failToResolveFlow(String path) throws LaunchException
    {
        throw new LaunchException(ReturnCode.DIAGRAM_NAME_FAILURE, "unknownDiagramPath.fmt.txt", new Object[]{path});
    }
    

    private void failToResolveCommunication(String commName, String campPath) throws LaunchException
    {
        throw new LaunchException(ReturnCode.COMMUNICATION_NAME_FAILURE, "unknownCommunication.fmt.txt", new Object[]{commName,campPath});
    }

    
    private void failToResolveCommunicationOccurrence(String name,int id) throws LaunchException 
    {
        Integer i = new Integer(id);
        throw new LaunchException(ReturnCode.COMMUNICATION_OCCURRENCE_NOT_FOUND, "", new Object[]{name,i});
    }
    
    
    private void failToFindTestCase(String testCase) throws LaunchException
    {
        throw new LaunchException(ReturnCode.TEST_CASE_NOT_FOUND, "testCaseNotFound.fmt.txt", new Object[]{testCase});
    }
    
    
    /**
     * Used by the tests directive when the target has no test cases at all.
     */
    private void noTestCaseFound() throws LaunchException
    {
        throw new LaunchException(ReturnCode.TEST_CASE_NONE_FOUND, "testCaseFoundNone.fmt.txt");
    }
    
    
    /**
     * 0 when translation did not run or ended in an exception.
     */
    public long getNameResolutionTimeMillis()
    {
        return _nameResolutionTimeMillis;
    }
    
    
    /**
     * 0 when execution did not complete.
     */
    public long getExecutionTimeMillis()
    {
        return _executionTimeMillis;
    }
    
    
    /**
     * The class name is cut after its last dot, so java.rmi.RemoteException logs as
     * "RemoteException". The cause's message is preferred to the exception's own, and "?" stands
     * in when neither has one.
     */
    private void logCause(Exception se)
    {
        String className = se.getClass().getName();
        int lastPos = className.lastIndexOf(".");
        if (lastPos >= 0) className = className.substring(lastPos+1);
        LOG.info(className);
        String message = null;
        Throwable cause = se.getCause();
        if (cause != null)
            {
                message = cause.getMessage();
            }
        else
            {
                message = se.getMessage();
            }
        if (message == null) message = "?";
        LOG.info("cause message = "+message);
    }

    
    /**
     * verifyArgumentSet already rejects a missing or blank argument, so the following checks
     * always pass. Matching is exact and case-sensitive: "camp" gives true, "dgrm" false, and
     * anything else prints usage and fails.
     */
    private boolean isTestingCamp(String[] args, int argIndex) throws LaunchException
    {
        boolean isCamp = false;
        verifyArgumentSet(args,argIndex);
        if ((args.length > argIndex) && (args[argIndex]!= null) && (args[argIndex].length()>0))
            {
                String arg = args[argIndex];
                if ("camp".equals(arg))
                    {
                        isCamp = true;
                    }
                else if ("dgrm".equals(arg))
                    {
                        // diagram: isCamp stays false
                    }
                else
                    {
                        MALauncher.usage();
                        throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE,"unknownArgument.fmt.txt",new Object[]{arg});
                    }
            }   
        return isCamp;
    }
    
    
    /**
     * Unlike the kind word, this argument is optional: absent or empty gives false. "SAVE", a
     * blank "  " or any other word prints usage and fails with INVALID_COMMAND_LINE.
     */
    private boolean isSaveAfterTest(String[] args, int argIndex) throws LaunchException
    {
        boolean isSave = false;
        if ((args.length > argIndex) && (args[argIndex]!= null) && (args[argIndex].length()>0))
            {
                String arg = args[argIndex];
                if ("save".equals(arg))
                    {
                        isSave = true;
                    }
                else if ("nosave".equals(arg))
                    {
                        // nosave: isSave stays false
                    }
                else
                    {
                        MALauncher.usage();
                        throw new LaunchException(ReturnCode.INVALID_COMMAND_LINE,"unknownArgument.fmt.txt",new Object[]{arg});
                    }
            }   
        return isSave;
    }

    
    /**
     * Turns the flag back into the word sent to the server, so an omitted argument is sent as
     * "nosave".
     */
    private String getSaveAfterTestArg(boolean saveAfterTest)
    {
        if (saveAfterTest)
            {
                return "save";
            }
        else
            {
                return "nosave";
            }
    }

    
    /**
     * Only tests-type results carry anything to report; any other type, including null, yields
     * null. The cast selects the ExecutionResultTestsDO overload at compile time.
     */
    private ExecutionException processResult(ExecutionResultDO result) throws ExecutionException
    {
        ExecutionException e = null;
        if (result instanceof ExecutionResultTestsDO)
            {
                ExecutionException thisException = processResult((ExecutionResultTestsDO)result);
                if ((thisException != null) && (e == null)) e = thisException;
            }
        return e;
    }
    
    /**
     * Logs a header for the target, then diagram problems, then each test case. Only the first
     * problem found becomes the returned exception; later ones are logged but not returned.
     */
    private ExecutionException processResult(ExecutionResultTestsDO result) throws ExecutionException
    {
        ExecutionException e = null;
        if (result != null)
            {
                Log log = getLog(result);
                
                boolean isCamp = result.isCampaign();
                String targetName = result.getTargetName();
                
                String targetFolderPath = "";
                FolderDO targetFolder = result.getTargetFolder();
                if (targetFolder != null)
                    {
                        targetFolderPath = targetFolder.getFullPathName();
                        if (targetFolderPath != null)
                            {
                                // Strips the business context's root folder and the following
                                // separator. With root "/Data", "/Data/Campaigns/Q1" becomes
                                // "Campaigns/Q1", while "/Data" itself is kept whole because it is
                                // not longer than the root plus one.
                                String rootPath = getRootContextPath();
                                if ((rootPath != null) && targetFolderPath.startsWith(rootPath))
                                    {
                                        if (targetFolderPath.length() > (rootPath.length()+1))
                                            {
                                                targetFolderPath = targetFolderPath.substring(rootPath.length()+1); // trim and remove '/'
                                            }
                                    }
                            }
                    }
                
                if (isCamp)
                    {
                        log.infoPattern("testResultCampaign.fmt.txt", targetName, targetFolderPath);
                    }
                else
                    {
                        log.infoPattern("testResultDiagram.fmt.txt", targetName, targetFolderPath);
                    }
                // For an invalid diagram, its problem report is logged and its first coded problem
                // becomes the returned exception.
                if (!result.isDiagramValid())
                    {
                        log.infoPattern("testResultDiagramNotValid.fmt.txt");
                        ExecutionException thisE = reportAndLogInfoProblemReport(log,result.getProblemReport());
                        if ((thisE != null) && (e == null)) e = thisE;
                    }
                
                List<TestCaseDO> testCases = result.getTestCases();
                if ((testCases != null) && (testCases.size()>0))
                    {
                        for (TestCaseDO testCase : testCases)
                            {
                                String logMsg = null;
                                String testCaseName = testCase.getName();
                                TestCaseResultsDO results = testCase.getResults();
                                if (results != null)
                                    {
                                        String resultsStatus = results.getResultsStatus();
                                        if (resultsStatus != null)
                                            {
                                                // A status S gives the key
                                                // "TestCaseReport.status.S.txt"; if the lookup
                                                // throws, the raw key is logged instead.
                                                String key = "TestCaseReport.status."+resultsStatus+".txt";
                                                try
                                                    {
                                                        logMsg = FlowResources.getResource(key);
                                                    }
                                                catch (Exception resourceE)
                                                    {
                                                        logMsg = key;
                                                    }
                                                
                                                if (testCaseName != null)
                                                    {
                                                        logMsg=testCaseName+" "+logMsg;
                                                    }
                                                log.info(logMsg);
                                            }
                                        
                                        // A null status also counts as not successful; logMsg is
                                        // then still null and becomes the exception's message.
                                        if (!"success".equals(resultsStatus))
                                            {
                                                if (e==null)
                                                    {
                                                        e = new ExecutionException(ErrorCode.UNEXPECTED_ERROR,logMsg);
                                                    }
                                            }
                                        
                                        // Problem reports are logged even for successful test
                                        // cases, and can supply the returned exception if no
                                        // earlier failure did.
                                        ProblemReport testCaseProblemReport = results.getProblemReport();
                                        ExecutionException thisException = reportAndLogInfoProblemReport(log,testCaseProblemReport);
                                        if ((thisException != null) && (e == null)) e = thisException;
                                    }
                            }
                    }
            }
        return e;
    }
    

    /**
     * Always returns the shared LOG, whatever the argument.
     */
    private Log getLog(ExecutionResultDO classToLog)
    {
        return LOG;
    }

    
    /**
     * Each problem with an error code is logged, and the first one becomes the returned exception;
     * null is returned for a null report, a null list or a list without coded problems.
     */
    private ExecutionException reportAndLogInfoProblemReport(Log log, ProblemReport problemReport)
    {
        ExecutionException e = null;
        if (problemReport != null)
            {
                List<MAProblem> problemList = problemReport.getProblemList();
                if (problemList != null)
                    {
                        for (MAProblem problem : problemList)
                            {
                                ErrorCode errorCode = problem.getErrorCode();

                                String msg = "";
                                // Without a direct code, only an enclosed UserException supplies
                                // one; other problems are skipped, neither logged nor returned.
                                if (errorCode == null)
                                    {
                                        Throwable t = problem.getEnclosedException();
                                        if (t instanceof UserException)
                                        {
                                            errorCode = ((UserException)t).getErrorCode();
                                            msg = t.getMessage();
                                        }
                                    }
                                else
                                    {
                                        msg = problem.getMessage();
                                    }

                                if (errorCode != null)
                                    {
                                        if (e == null)
                                            {
                                                e = new ExecutionException(errorCode,msg);
                                            }
                                        String logMsg = null;
                                        // The log text falls back from the helper's message to the
                                        // problem message, then to the code's string form.
                                        try
                                            {
                                                logMsg = ErrorCodeHelper.getErrorMessage(errorCode);
                                            }
                                        catch (Exception ece)
                                            {
                                                if (msg != null)
                                                    {
                                                        logMsg = msg;
                                                    }
                                                else
                                                    {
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
     * Directive "tests" with args a, b yields "tests a' b'". Each part is the non-null argument
     * after Utils.getTrailingBarrelsOfFileName(arg, 2) and a trim; null entries are skipped and
     * the final space is trimmed away.
     */
    private String makeSecondaryLogFileID()
    {
        StringBuffer buf = new StringBuffer(_directive);
        buf.append(" ");
        for (String arg: _args)
            {
                if (arg != null)
                    {
                        arg = Utils.getTrailingBarrelsOfFileName(arg,2);
                        buf.append(arg.trim());
                        buf.append(" ");
                    }
            }
        return buf.toString().trim();
    }

    
    private String makeTestCaseSummaryLogFileID()
    {
        return "Summary of"+ makeSecondaryLogFileID();
    }
    

    private void setSecondaryLogID(String secondaryLogID)
    {
        _secondaryLogID = secondaryLogID;
    }

    
    private String getSecondaryLogID()
    {
        return _secondaryLogID;
    }

    
    private boolean hasSecondaryLogID()
    {
        return (_secondaryLogID != null);
    }

    
    /**
     * Blank arguments count as missing. The index is 0-based but reported 1-based: a missing index
     * 2 is reported as argument 3. Usage is printed before the throw.
     */
    private void verifyArgumentSet(String[] args, int index) throws LaunchException
    {
        boolean ok = false;
        if ((args != null) && (index >= 0) && args.length > index)
            {
                String arg = args[index];
                if ((arg != null) && (arg.trim().length() > 0))
                    {
                        ok = true;
                    }
            }
        if (!ok)
            {
                MALauncher.usage();
                Integer argNum = new Integer(index+1);
                throw new LaunchException(ReturnCode.MISSING_ARGUMENT, "missingArgument.fmt.txt", new Object[]{argNum});
            }
        
    }

    
    /**
     * Returns null in test mode or without a business context, which leaves folder paths untrimmed
     * in the test report.
     */
    private String getRootContextPath()
    {
        String path = null;
        if (_user != null)
            {
                BusinessContextDO context = _user.getBusinessContext();
                if (context != null)
                    {
                        path = context.getRootDataFolderPath();
                    }
            }
        return path;
    }
    
    
    /**
     * Walks every metadata generation definition and resolves each to its information-map URL. The
     * first definition whose URL equals imapURL has its modification date set to now and is saved;
     * with no match nothing changes.
     */
    private void resetIMapGenerationTime(String imapURL) throws ApplicationException
    {
        if (imapURL != null)
            {
                try
                    {
                        // The same Hashtable is passed to both factories.
                        Hashtable ht = new Hashtable();
                        MetadataManagerInterface metadataManager = 
                            MetadataManagerFactory.getInstance().getBusinessInterfaceImpl(_user,ht);
                        
                        DataPatternManagerInterface dataPatterManager =
                            DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(_user,ht);
                        
                        MetadataGenerateDO generationInfo = null;
                        SID sid = _user.getSessionId();
                        List definitions = metadataManager.getMetadataGenerateDefinitions(sid);
                        
                        int dummyCounter = 1;
                        if (definitions != null)
                            {                                
                                Iterator it = definitions.iterator();
                                while (it.hasNext())
                                    {
                                        Object next = it.next();
                                        if (next instanceof MetadataGenerateDO)
                                            {                                            
                                                MetadataGenerateDO thisMetadataGenerateDO = (MetadataGenerateDO)next;
                                                String thisImapURL = null;
                                                // A definition whose map fails validation is logged
                                                // and skipped. thisImapURL stays null, and since
                                                // imapURL is non-null the comparison below is false.
                                                try
                                                    {
                                                        thisImapURL = 
                                                            dataPatterManager.validateInformationMap(
                                                                _user.getSessionId(),
                                                                thisMetadataGenerateDO.getFolderName(),
                                                                thisMetadataGenerateDO.getInfoMapName());
                                                    }
                                                catch(ApplicationException ae)
                                                    {
                                                    
                                                        String msg = "Application Exception encountered with metadata generation info <" + thisMetadataGenerateDO.getName() + ">";
                                                        LOG.log(msg, Log.ERROR);
                                                    }
                                                if (imapURL.equals(thisImapURL))
                                                    {                                                
                                                        // The definition is reloaded by ID before its date
                                                        // is set and saved, and the method returns right
                                                        // after, so only the first match is updated.
                                                        String id = thisMetadataGenerateDO.getId();
                                                        MetadataGenerateDO metdataGenerateDO = 
                                                            metadataManager.loadMetadataGenerateDefinition(sid,id);
                                                        metdataGenerateDO.setDateModified(new Date());
                                                        metadataManager.saveMetadataGenerateDefinition(sid,metdataGenerateDO);
                                                        return;
                                                    }
                                            }
                                    }
                            }
                    }
                catch (RemoteException re)
                    {
                        // Remote failures become ApplicationException, which doExecute logs
                        // without failing the run.
                        throw new ApplicationException(re);
                    }
            }
    }
    
    /**
     * Long.parseLong accepts an optional sign: "15" and "-5" pass, while "1.5", " 15" and "" do
     * not.
     */
    public boolean isNumber(String in)
    {
        try
        {
            Long.parseLong(in);
            return true;
        }
        catch (NumberFormatException ex)
        {
            return false;
        }
    }
}
