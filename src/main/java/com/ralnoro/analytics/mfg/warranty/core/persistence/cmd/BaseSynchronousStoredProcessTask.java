/*
 * Base for stored-process tasks that keep a session info. It builds the parent with a null owning
 * job and two fixed flags. Each handleResults() call first runs the subclass hook
 * doHandleResults() and then the parent's handling. Inter-task result lookup wraps queuing
 * failures in WarrantyException and can insist that the result is present.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.storedproc.Result;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;

public abstract class BaseSynchronousStoredProcessTask
    extends TaskStoredProcess 
    implements BaseTaskInterface
{
    private SessionInfo _si;

    public BaseSynchronousStoredProcessTask(  
        SessionInfo   si, 
        String        storedProcessPath, 
        String[]      paramNames)
    {
        // The two boolean flags are fixed for every subclass. The session check comes after, since
        // super must be called first.
        super(null, 
              storedProcessPath,
              paramNames,
              true,
              false
              );    
        if( si == null )
        {
            throw new IllegalArgumentException ("null session information");
        } 
        
        _si = si;
        
    }
    

    public SessionInfo getSessionInfo()
    {
        return _si;
    }

    public Object getInterTaskResult( String itcName, boolean assertNotNull)
        throws WarrantyException
    {
        Object result = null;
        
        try 
        {
            result = super.getInterTaskResult(itcName);
        }
        catch (QueuingException qe) 
        {
            throw new WarrantyException(qe);
        }
        
        // When assertNotNull is true, a null lookup becomes an IllegalStateException naming the
        // result.
        if ( assertNotNull && result == null )
        {
            throw new IllegalStateException ("Unable to locate inter-task result with name: " + itcName);
        }
                        
        return result;

    }

    
    /**
     * The subclass sees the results before the parent processes them. If the hook throws
     * RunningException, the parent's handling is skipped.
     */
    public void handleResults(Result[] results) throws RunningException
    {
        doHandleResults(results);
    
        super.handleResults(results);
    }
    
    /**
     * Override to inspect the results. The default does nothing.
     */
    protected void doHandleResults(Result[] results) throws RunningException
    {
      ; // default no-op    
    }    
    

}
