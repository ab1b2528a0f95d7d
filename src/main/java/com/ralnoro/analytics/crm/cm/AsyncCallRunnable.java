/*
 * Runs a subclass's runCall and hands its outcome to the task manager. run stores either the
 * returned value or the thrown exception, then callComplete registers exactly one of them under
 * this sid and methodName and always tries to fire the completion event afterwards. getResult
 * later fetches the registered value by that same pair.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.custdata.datapattern.DataConstInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.HandlesAsyncRunnable;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocal;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocalFactory;

/**
 * Runs a call asynchronously and registers its result or exception with the
 * task manager when it completes.
 */
public abstract class AsyncCallRunnable<T> implements Runnable 
{
    /**
     * Together with methodName, this keys the registered result or exception and the completion
     * event.
     */
    private final SID sid;
    
    private final String methodName;
    
    private final String objectType;
    
    private final String objectId;
    
    public SID getSid()
    {
        return this.sid;
    }
    
    public String getMethodName()
    {
        return this.methodName;
    }
    
    public String getObjectId()
    {
        return this.objectId;
    }

    /**
     * Set only when runCall returns normally; stays null if it throws.
     */
    private T result = null;

    /**
     * Non-null only when runCall threw, and callComplete uses this to choose between registering a
     * result and an exception.
     */
    private Exception e = null;

    public AsyncCallRunnable(SID sid, String methodName, String objectType, String objectId)
    {
        this.sid = sid;

        this.methodName = methodName;
        
        this.objectId = objectId;
        
        this.objectType = objectType;
    }

    public final void run() 
    {
        try 
        {
            this.result = runCall();        
        }
        catch (Exception e)
        {
            this.e = e;
            
            // The finally block still runs after this return, so callComplete is reached on both
            // the success and the failure path.
            return;
        }
        finally
        {
            callComplete();
        }      
    }
    
    public final void callComplete()
    {
        try
        {
            if (null == this.e)
            {
                TaskManagerHelper.registerResult(this.sid, this.methodName, this.result);
            }
            else
            {
                TaskManagerHelper.registerException(this.sid, this.methodName, this.e);            
            }      
        }
        finally
        {             
            // The nested finally fires the event even if registering throws, and a failure to fire
            // is only logged, not rethrown.
            try
            {
                TaskManagerLocal tmi = TaskManagerLocalFactory.getTaskManager();

                tmi.fireAsyncCallCompleteEvent(this.sid, this.methodName);
            }
            catch (Exception e)
            {
                getLog().error("Unable to send AsyncCallComplete Event, the client is likely stuck.", e);
            }
        }
    }
    
    protected Log getLog()
    {
        LoggingService ls = LoggingService.getInstance();

        String className = getClass().getName();

        return ls.getLog(this.sid, className);
    }  
    
    public T getResult() throws ApplicationException 
    {                    
        // Reads the value the task manager registered for sid and methodName, not the local result
        // field, so it depends on callComplete having run first.
        T result = (T)TaskManagerHelper.fetchResult(getSid(), getMethodName());  
        
        return result;      
    }   
  
    public abstract T runCall() throws Exception;

    public abstract HandlesAsyncRunnable createHandler() throws Exception;
    
    public abstract DataConstInterface.AsyncQueueType getType();
    
}
