/*
 * Base for timer-driven tasks: run() delegates to the subclass check-and-submit method and logs
 * any exception instead of letting it leave run(). The constructor fixes the update mode, action
 * and wait type that subclasses pass to their stored processes, and derives a record threshold
 * from the wait type.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.tasks;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;

import org.apache.log4j.Logger;

public abstract class CICommonAbstractTimerTask implements Runnable
{

    private static Logger log = Logger.getLogger(CICommonAbstractTimerTask.class);
    protected  int numberOfAttemptsSoFar  = 0 ;
    final protected CICommonEnvironment environment;
    private final String updateMode ;
    private final String action ;
    
    private final String waitType;

    public CICommonEnvironment getEnvironment() {
        return environment;
    }
    
    protected int messageTresholdForRecordWait  ;
    /**
     * Checks whether the task may run now and, if so, pulls the pending
     * messages and calls the stored process.
     */
    abstract public void checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow() throws CICommonException ;

    public CICommonAbstractTimerTask(String updateMode, String action,String waitType,CICommonEnvironment environment)
    {
        this.updateMode = updateMode;
        this.action = action;
        this.waitType = waitType;
        // A time-based wait needs just one record. Any other wait type reads the threshold from
        // the CICommonEnvironment singleton rather than from the environment argument.
        if("TIME_WAIT".equals(waitType))
           messageTresholdForRecordWait = 1;
        else
            messageTresholdForRecordWait = CICommonEnvironment.getCICommonEnvironment().getRecordThreshold();
        this.environment = environment;
       
    }

    @Override
    public void run()
    {
        try
        {
            checkIfICanExecuteAndThenPullMessagesAndCallStoredProcessNow();
        }
        catch (Exception e)
        {
            log.error("Error executing task " + this, e);
        }
    }

    /**
     * get a particular constant, signifies a stored process to execute, to be used as parameter
     */
    public String getAction()
    {
        return action;
    }

  public int getMessageTresholdForRecordWait()
  {
    return messageTresholdForRecordWait;
  }

    public String getUpdateMode()
    {
        return updateMode;
    }
    public String getWaitType()
    {
        return waitType;
    }

    /**Update the execution status as executing. */
    protected abstract void updateStatusAsExecutinginStatusQueue(String executionTicket);
    
    /**
     * Wraps to 0 when resetFirst is set or the count already exceeds the configured maximum;
     * otherwise it adds one. With a maximum of 5, a count of 5 becomes 6 and a count of 6 becomes
     * 0, so the value stays between 0 and the maximum plus one.
     */
    protected void incrementNumberOfAttempts(boolean resetFirst)
    {
        if(resetFirst ||  numberOfAttemptsSoFar >  CICommonEnvironment.getCICommonEnvironment().getMaxAttemptsToStopFoolingAround())
        {
            numberOfAttemptsSoFar = -1;
        }
        numberOfAttemptsSoFar++ ;
    }

}
