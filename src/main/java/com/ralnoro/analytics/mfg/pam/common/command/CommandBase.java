package com.ralnoro.analytics.mfg.pam.common.command;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.LogLine;
import com.ralnoro.analytics.mfg.pam.common.sasexec.LogSummary;
import com.ralnoro.analytics.mfg.pam.common.sasexec.MacroExecutionTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.InfoServiceExecutorBase;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.common.util.ConfigProvider;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.analytics.mfg.pam.common.util.id.IDGenerator;
import com.ralnoro.analytics.mfg.pam.dao.messaging.PAMActionScriptMessagingDAO;
import com.ralnoro.analytics.mfg.pam.model.dto.StatisticsCommandAccumulator;
import com.ralnoro.analytics.mfg.pam.model.dto.StatisticsExecutor;
import com.ralnoro.analytics.mfg.pam.model.dto.StatisticsExecutorAccumulator;
import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.pam.model.dto.MessageBody;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.context.SecurityContext;

public abstract class CommandBase implements Runnable, ContainerInterface
{
  private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

  private StatisticsCommandAccumulator commandStatistics = new StatisticsCommandAccumulator();

  protected String runCode = "SUBMITTED";
  private CommandListener commandListener;
  protected boolean hasSASCodeErrors = false;
  /**
   * Generated once per instance. It serves as the job id, the suffix of the unique name and the
   * key for equality.
   */
  protected String uniquifier = IDGenerator.generateUniqueID("CMD");
  protected String name;
  protected String uniqueName;
  protected Date runDate, doneDate;
  protected long waitSeconds;
  protected long logPostProcessTime;

  private Map<String, List<LogLine>> messagesByExecutorName;

  private boolean isLogEmpty = true;
  /**
   * Holds both Strings and LogSummary objects, in the order they were logged.
   */
  private List<Object> commandLogAccumulator = new ArrayList<Object>(5);

  private List<Executor> executorsInPlay; // lazy load
  private boolean isFlowLogEndWritten;

  /**
   * Whether the current user is a full workspace server user rather than a service account.
   * 
   * @return
   */
  public boolean isWorkspaceServerUser()
  {
    // Always true in this class.
    return true;
  }

  // all throwables registered while running the command
  private List<Throwable> exceptions;

  public List<Throwable> getExceptions()
  {
    // Null until the first exception is registered.
    return exceptions;
  }

  /**
   * Gets the Execute Mode of command from the the derived impl. {{INTERACTIVE/BATCHSTANDARD/BATCHHEAVY/}}
   */
  @Override
  public String getCommandType()
  {
    return "INTERACTIVE";
  }

  // Constants To Autoset Macros while Initialization of JES
  private static final String LOGLEVEL_MACRO = "pam_set_sas_logging_level";
  private static final String FACTLIBREF = "pam_factlibref";
  private static final String DOLIBREF = "pam_dolibref";

  @Override
  public String getUniquifier()
  {
    return uniquifier;
  }

  public boolean isFlowLogEndWritten()
  {
    return isFlowLogEndWritten;
  }

  public void setFlowLogEndWritten()
  {
    isFlowLogEndWritten = true;
  }

  @Override
  public String getUserUniqueName()
  {
    return getSecurityContext().getAuthentication().getName();
  }

  @Override
  public String getUserDisplayName()
  {
    try
    {
      return PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext().getPerson().getDisplayName();
    }
    catch (Exception ex)
    {
      // Any failure gives an empty display name instead of an exception.
      return "";
    }
  }

  @Override
  public boolean hasSASCodeErrors()
  {
    return hasSASCodeErrors;
  }

  public CommandBase()
  {
    super();
  }

  public String getCommandGenericName()
  {
    if (name == null)
    {
      // For example "com.x.FooCommand" becomes "FooCommand". The result is cached on first use.
      name = this.getClass().getName(); // inner class would be WhateverCommand$Inner
      int lastDocIdx = name.lastIndexOf(".");
      if (lastDocIdx != -1)
        name = name.substring(lastDocIdx + 1);
    }

    return name;
  }

  public String getCommandUniqueName()
  {
    if (uniqueName == null)
      uniqueName = getCommandGenericName() + "_" + getUniquifier();

    return uniqueName;
  }

  public SecurityContext getSecurityContext()
  {
    return PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserSecurityContext();
  }

  /**
   * Registers an executor created for this command.
   * 
   * @param executor The Executor being created
   */
  public void addExecutor(Executor executor)
  {
    // Created on the first executor added.
    if (executorsInPlay == null)
    {
      executorsInPlay = new ArrayList<Executor>(5);
    }

    executorsInPlay.add(executor);
  }

  /**
   * Creates a JES executor for this command, starting with the task that sets the SAS logging level
   * when the needed libraries are configured.
   * 
   * @return
   * @throws PAMException
   */
  public JESExecutor createJobExecutor(Boolean... runOnPooledWokspaceServer) throws PAMException
  {
    JESExecutor jobExe = null;
    try
    {
      // The executor shares the command's unique name, for example "FooCommand_" plus the
      // uniquifier.
      jobExe = new JESExecutor(getCommandUniqueName());
      MacroExecutionTaskSpec setLogLevelTask = createLoggingTask();
      if (setLogLevelTask != null)
      {
        jobExe.addTask(setLogLevelTask);
      }
      jobExe.setUniquifier(getUniquifier());
      jobExe.setContainerInterface(this);

      // Only batch command types set the pooled flag. The first vararg decides, and with none
      // given it is false. Interactive commands leave the executor's default.
      if ((getCommandType() == "BATCHSTANDARD")
          || (getCommandType() == "BATCHHEAVY"))
        jobExe.setRunOnPooledWorkspaceServer((runOnPooledWokspaceServer.length > 0) ? runOnPooledWokspaceServer[0]
            : false);

      addExecutor(jobExe);
      return jobExe;
    }
    catch (Exception e)
    {
      // Any failure, including a config lookup inside createLoggingTask, is wrapped here.
      throw new PAMException("Failed to create a job executor", e);
    }
  }

  // PAMException typically thrown for InstantiationException
  public ResultSetExecutor createResultSetExecutor(Class topLevelClass) throws PAMException
  {
    try
    {
      // The class needs an accessible no-argument constructor.
      ResultSetExecutor rse = (ResultSetExecutor) topLevelClass.newInstance();
      initializeResultSetExecutor(rse);
      addExecutor(rse);
      return rse;
    }
    catch (InstantiationException ie)
    {
      // if you get this exception you are trying to create a result set executor for an inner class, which
      // means use the other method with the container/wrapping/containing class and it's .class.
      throw new PAMException(
          "Failed to instantiate result set executor. Is this an inner class? Then use the overloaded method.", ie);
    }
    catch (Exception ex)
    {
      throw new PAMException("Failed to create result set executor for unknown reasons.", ex);
    }
  }

  // PAMException typically thrown for IllegalAccessException
  public ResultSetExecutor createResultSetExecutor(Object outerRse, Class innerClass) throws PAMException
  {
    try
    {
      // getConstructor needs a public constructor whose single parameter type is exactly the
      // runtime class of outerRse. An outer object of a subclass matches nothing and ends in the
      // generic exception below.
      Constructor<ResultSetExecutor> ctor = (Constructor<ResultSetExecutor>) innerClass.getConstructor(outerRse
          .getClass());

      ResultSetExecutor rse = ctor.newInstance(outerRse);

      initializeResultSetExecutor(rse);
      addExecutor(rse);
      return rse;
    }
    catch (IllegalAccessException iae)
    {
      // you get this if you're passing in an inner class but it's declared private. So private
      // classes not allowed for this
      throw new PAMException(
          "Failed to create result set executor. Is the inner class private? It has to be at least protected.", iae);
    }
    catch (Exception ex)
    {
      throw new PAMException("Failed to create result set executor for unknown reasons.", ex);
    }
  }

  private void initializeResultSetExecutor(ResultSetExecutor rse) throws PAMException
  {
    try
    {
      rse.setContainerInterface(this);
      rse.setUniquifier(this.uniquifier);

      // assume that the pooled pam workerspace server name works for all
      // resultset type executors. Interactive, Batch Std, and Batch Heavy.
      String logicalServerName = getConfigProvider().getPooledWorkspaceServerName();
      rse.setLogicalServerName(logicalServerName);
    }
    catch (Exception e)
    {
      throw new PAMException("Failed to create result set executor", e);
    }
  }

  public <T extends InfoServiceExecutorBase> T createInformationServiceExecutor(Class<T> clazz) throws PAMException
  {
    T ise = null;

    try
    {
      ise = clazz.newInstance();

      ise.setContainerInterface(this);
      ise.setUniquifier(this.uniquifier);
      addExecutor(ise);
      return ise;
    }
    catch (Exception e)
    {
      throw new PAMException("Failed to create result set executor", e);
    }
  }

  public String getUserDirectoryName() throws PAMException
  {
    return PAMSpringBeanLocator.getUserAttributesManager().getUserAttributesCheckLoginId(getUserUniqueName())
        .getDirectoryName();
  }

  /**
   * The stem of the log file name.
   * 
   * @return
   */
  public String getLogRootFileName()
  {
    return getCommandUniqueName();
  }

  /**
   * The goal of this is better centralization for things like log file location. All derivation of
   * log file locations should be in one place.
   * 
   * @return
   * @throws PAMException
   */
  public File getLogPath() throws PAMException
  {
    return CommandLogUtil.getCommandLogFile(this);
  }

  public Date getRunDate()
  {
    return runDate;
  }

  public Date getDoneDate()
  {
    return doneDate;
  }

  public String getJobType()
  {
    return "UNTYPED";
  }

  public String getJobId()
  {
    return uniquifier;
  }

  public String getSubjectType()
  {
    return getCommandGenericName();
  }

  public String getSubjectId()
  {
    return null;
  }

  public long getWaitSeconds()
  {
    return waitSeconds;
  }

  public String getRunCode()
  {
    return runCode;
  }

  public void notifySubmitted()
  {
    runCode = "SUBMITTED";
    commandStatistics.setSubmitted();
    // Interactive commands send no status messages. The comparison ignores case.
    if (!getCommandType().equalsIgnoreCase("INTERACTIVE"))
      sendCommandStatusMessage();
  }

  public void notifyStarted()
  {
    runCode = "RUNNING";
    commandStatistics.setRunning();
    if (!getCommandType().equalsIgnoreCase("INTERACTIVE"))
      sendCommandStatusMessage();
  }

  public void notifyFinished()
  {
    commandStatistics.setFinished();
    // Statistics are accumulated before the command is registered as finished.
    PAMSpringBeanLocator.getCommandQueueManager().accumulateStatistics(this);
    CommandsFinishedTracker.instance().registerFinishedCommand(this);
    if (!getCommandType().equalsIgnoreCase("INTERACTIVE"))
    sendCommandStatusMessage();
  }

  public void incrementLogPostProcessTime(long time)
  {
    // Adds to the running total. It is never reset.
    logPostProcessTime += time;
  }

  public void execute() throws PAMException
  {
    // This only queues the command. The queue manager decides when it runs.
    PAMSpringBeanLocator.getCommandQueueManager().submitCommand(this);
  }

  /**
   * Runs interactive commands on the calling thread and all others on a new thread.
   */
  protected void runCommandByType()
  {
    // Interactive commands block the caller, and their exceptions reach it. Other types run on a
    // new thread.
    if (getCommandType().equalsIgnoreCase("INTERACTIVE"))
      run();
    else
    {
      Thread t = new Thread(this);
      t.start();
    }
  }

  /**
   * The master command lifecycle entry point for both staged and manual run.
   * <p>
   * Exceptions are caught broadly so that the cleanup, status update and logging always happen.
   * </p>
   */
  @Override
  public void run()
  {
    boolean writeCommandToErrorIndex = false;
    String eventualEndingStatusCode = "SUCCESS";

    try
    {
      doCommandStartup();
      runCommand(); // derived class implementation
    }
    catch (Throwable t)
    {
      registerException(t);

      writeCommandToErrorIndex = true; // the ui is asynchronous. the user needs a lead on a failure
      // Passed to cleanup, which makes it the final run code.
      eventualEndingStatusCode = "FAILURE";

      String stackTrace = PAMUtil.getStackTrace(t);
      logger.error(stackTrace);
      putLogContent(stackTrace);
      // Cleanup in the finally block runs before this wrapped exception leaves run(). An
      // interactive caller receives it directly; on a worker thread it ends that thread.
      throw new RuntimeException("Failed to run BaseCommand, and no error handler registered", t);
    }
    finally
    {
      doCommandCleanup(eventualEndingStatusCode, writeCommandToErrorIndex);
    }
  }

  /**
   * Don't let errors here keep the command from running.
   */
  private void doCommandStartup()
  {
    try
    {
      // If this hook throws, the rest of startup is skipped: no thread local, no runDate, no
      // RUNNING status. runCommand still runs, because the exception is swallowed below.
      processBeforeCommandStarted();

      //setup the thread local for easy fetching of this command later on,
      CommandHolder.setContainer(this);
      runDate = new Date();

      if (isCommandTimingsEnabled())
        CommandFlowUtil.writeCommandToFlowLog(logger, this, false);

      notifyStarted();

      processAfterCommandStarted();

      // This is the last startup step, so a failing or absent listener cannot undo the timing,
      // status or hooks above. Its exception is swallowed like the others.
      commandListener.doCommandStarted(this);
    }
    catch (Exception e)
    {
      // startup bookkeeping is optional
    }
  }

  /**
   * Override optionally for hooking in stuff that should take place after the command has been marked as started.
   */
  protected void processAfterCommandStarted() // empty
  {
  }

  /**
   * Override optionally for hooking in stuff that should take place before the command is started.
   */
  protected void processBeforeCommandStarted() // empty
  {
  }

  /**
   * Don't let errors here keep command from completing.
   */
  private void doCommandCleanup(String eventualEndingStatusCode, boolean writeCommandToErrorIndex)
  {
    try
    {
      processBeforeCommandFinished();

      // The final code is set before the listener and notifyFinished, so both already see SUCCESS
      // or FAILURE.
      runCode = eventualEndingStatusCode;
      doneDate = new Date();

      // If the listener throws, notifyFinished, the stats and the log write are all skipped. The
      // flow log and the hooks in the second block still run.
      commandListener.doCommandFinished(this);
      notifyFinished();

      // write the stats to the log, *before* the log is written out
      if (!isLogEmpty)
      dumpBasicStatsToCommandLog();
      CommandLogUtil.writeCachedLogContentToFile(this);

      if (writeCommandToErrorIndex)
        CommandLogUtil.writeCommandToErrorIndex(this);
    }
    catch (Throwable t)
    {
      // errors here must not keep the command from completing
      logger.error(PAMUtil.getStackTrace(t));
    }

    try
    {
      if (isCommandTimingsEnabled())
        CommandFlowUtil.writeCommandToFlowLog(logger, this, true);
    }
    catch (Exception e)
    {
      // The finally block below still runs on this early return.
      return;
    }
    finally
    {
      processAfterCommandFinished();
      // This always runs, so the thread local set at startup never outlives the command.
      // Interactive commands run on the caller's thread, which would otherwise keep a reference to
      // this command.
      CommandHolder.remove();
    }
  }

  /**
   * Override optionally for hooking in stuff that should take place prior to SUCCESS or FAILURE logging
   * by the handler.
   */
  protected void processBeforeCommandFinished() // empty
  {
  }

  /**
   * Override optionally for hooking in stuff that should take place at the very end of the command, after
   * the cached log content has been written.
   */
  protected void processAfterCommandFinished() // empty
  {
  }

  private void registerException(Throwable t)
  {
    if (exceptions == null)
      exceptions = new ArrayList<Throwable>();

    exceptions.add(t);
  }

  // hook method for derived class specific implementation
  protected abstract void runCommand() throws PAMException;

  @Override
  public void putLogContent(String comment)
  {
    // Null and whitespace-only text is dropped and leaves isLogEmpty unchanged. Kept text is
    // trimmed and ends with DCConst.EL.
    if (comment != null) // chk whitespace
    {
      comment = comment.trim();
      if (comment.length() > 0)
      {
        isLogEmpty = false;
        commandLogAccumulator.add(comment + DCConst.EL);
      }
    }
  }

  @Override
  public void putLogContent(String codeUnitName, LogSummary summary)
  {
    if (summary != null)
    {
      // Any non-null summary marks the log non-empty, even one without errors or messages.
      isLogEmpty = false;
      List<LogLine> sasCodeErrors = summary.getSASErrors();
      if ((sasCodeErrors != null) && (sasCodeErrors.size() > 0))
      {
        // Only ever set to true. A later clean summary does not reset it.
        hasSASCodeErrors = true;
        String sasErrorMessage;
        // A label line comes first, then one formatted line per SAS error, with the line number
        // and message passed in that order.
        commandLogAccumulator.add(DCUtil.getSASRunLogErrorSummaryLabel());
        for (LogLine lli : sasCodeErrors)
        {
          sasErrorMessage = MessageFormat.format(DCUtil.getSASErrorLogLineFormat(),
              new Object[]
                  {
                      lli.getLineNumber(), lli.getMessage()
                  });
          commandLogAccumulator.add(sasErrorMessage);
        }
      }

      commandLogAccumulator.add(summary);

      int messageCount = summary.getApplicationMessageCount();
      if (messageCount > 0)
      {
        List<LogLine> messages = summary.getApplicationUserMessages();
        if (messagesByExecutorName == null)
          messagesByExecutorName = new HashMap<String, List<LogLine>>(8, 0.75f);

        // A second summary for the same code unit replaces the earlier messages. A summary with no
        // messages leaves any earlier entry in place.
        messagesByExecutorName.put(codeUnitName, messages);
      }
    }
  }

  @Override
  public List<LogLine> getSASUserMessagesForCodeUnit(String codeUnitName)
  {
    if (codeUnitName == null || codeUnitName.length() == 0)
      throw new IllegalArgumentException("Cannot have null code unit name");

    // Null both before any messages are recorded and for a code unit without messages.
    return (messagesByExecutorName == null) ? null
        : messagesByExecutorName.get(codeUnitName);
  }

  public List<Object> getLogContents(boolean clear) throws PAMException
  {
    // the returned view keeps the old list; clearing only swaps in a fresh one
    List<Object> logInfo = Collections.unmodifiableList(commandLogAccumulator);
    // Without clear, the returned view also shows entries added later.
    if (clear)
      commandLogAccumulator = new ArrayList<Object>();

    return logInfo;
  }

  /**
   * Sends the current command status without a specific message.
   */
  protected void sendCommandStatusMessage()
  {
    sendCommandStatusMessage(null);
  }

  /**
   * Sends the current command status with the supplied message.
   */
  public void sendCommandStatusMessage(String message)
  {
    try
    {
      // log to queue
      PAMActionScriptMessagingDAO msgDAO = PAMSpringBeanLocator.getMessagingDAO();

      // the dispatcher implementation will access the header data
      Map<String, Object> headers = new HashMap<String, Object>();
      // The dispatcher reads JOB_TYPE from the headers, not from the body.
      headers.put("JOB_TYPE", this.getJobType());

      MessageBody msgBody = new MessageBody(this.getJobType(), this.getJobId(), this.getRunCode(), this.getSubjectType(), this.getSubjectId());
      msgBody.setMessage(message);
      msgDAO.sendMessage("PAMMessagingDestination", headers, msgBody);
      
      // The base getSubjectId returns null, so this update gets a subject id only from a subclass
      // that overrides it.
      if(this.getJobType().equalsIgnoreCase("CREATEFILTERSUBSET"))
      {
        //try to update the DSP status in the definition table.
        PAMSpringBeanLocator.getDataSelectionDefinitionDAO().updateDataSelectionJobStatus(this.getSubjectId(), this.getRunCode());
      }
    }
    catch (Exception ex)
    {
      // Messaging failures are printed and swallowed, so a status message never interrupts the
      // lifecycle.
      System.out.println(PAMUtil.getStackTrace(ex));
    }
  }

  @Override
  public void accumulateExecutorTimings(StatisticsExecutor timings, int execType)
  {
    commandStatistics.getExecutorStatistics().accumulateStatistics(timings, execType);
  }

  /**
   * Two commands are the same when their uniquifiers match, ignoring case.
   *
   * @param cmd
   * @return
   */
  public boolean equals(CommandBase cmd)
  {
    return (uniquifier.equalsIgnoreCase(cmd.uniquifier));
  }

  /**
   * Appends the basic command timings and counts to the command log.
   */
  protected void dumpBasicStatsToCommandLog()
  {
    // false keeps milliseconds in the displayed times.
    boolean suppressMillis = false;

    StringBuffer sb = new StringBuffer();

    sb.append(DCConst.EL).append(DCConst.EL);

    sb.append("Command Timings: ").append(getCommandGenericName()).append(DCConst.EL);

    sb.append("  Wait time=")
        .append(DCUtil.displayTimeStandard(commandStatistics.getSubmitToStartTime(), suppressMillis))
        .append(DCConst.EL);

    sb.append("  Run time=")
        .append(DCUtil.displayTimeStandard(commandStatistics.getTotalRuntime(), suppressMillis))
        .append(DCConst.EL);
    sb.append("  Executor count=").append(commandStatistics.getExecutorStatistics().getExecutorCount())
        .append(DCConst.EL);
    sb.append("  Warning count=").append(commandStatistics.getWarningCount()).append(DCConst.EL);
    sb.append("  Error count=").append(commandStatistics.getErrorCount()).append(DCConst.EL);

    String runStats = sb.toString();
    putLogContent(runStats);
  }

  @Override
  public ConfigProvider getConfigProvider() throws PAMException
  {
    return PAMSpringBeanLocator.getConfigProvider();
  }

  @Override
  public boolean isCommandTimingsEnabled() throws PAMException
  {
    return getConfigProvider().isCommandFlowTimingsEnabled();
  }

  @Override
  public String getLibraryName(String lookupName)
  {
    String libraryName = null;

    try
    {
      libraryName = getConfigProvider().getLibrefForName(lookupName);
    }
    catch (Exception e)
    {
      // Any config failure becomes an unchecked exception that names the lookup. The original
      // cause is not attached.
      throw new IllegalArgumentException("Failed to retrieve library name for lookup=[" + lookupName + "]");
    }

    return libraryName;
  }

  public StatisticsCommandAccumulator getCommandStatistics()
  {
    return commandStatistics;
  }

  public StatisticsExecutorAccumulator getExecutorStatistics()
  {
    return commandStatistics.getExecutorStatistics();
  }

  public void setCommandListener(CommandListener commandListener)
  {
    this.commandListener = commandListener;
  }

  /**
   * Gets the JES task that sets the SAS logging level, or null when either the fact or the DO library
   * is not configured.
   */
  private MacroExecutionTaskSpec createLoggingTask()
  {
    MacroExecutionTaskSpec logTask = new MacroExecutionTaskSpec(LOGLEVEL_MACRO);

    String libref = PAMSpringBeanLocator.getConfigProvider().getLibrefForName("PAM_FACTLIBREF");

    if (libref != null)
    {
      logTask.addParameter(new JESParameter(FACTLIBREF, libref));

      // The DO library is looked up only after the fact library is found. The task carries both
      // parameters or is not created at all.
      libref = PAMSpringBeanLocator.getConfigProvider().getLibrefForName("PAM_DOLIBREF");

      if (libref != null)
      {
        logTask.addParameter(new JESParameter(DOLIBREF, libref));
      } else
      {
        logTask = null;
      }
    } else
    {
      logTask = null;
    }

    return logTask;
  }
}
