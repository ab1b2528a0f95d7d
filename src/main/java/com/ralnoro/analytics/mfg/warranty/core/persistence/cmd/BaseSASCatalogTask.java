/*
 * Base for tasks that run against a SAS catalog. It requires a session info at construction and
 * publishes each doExecute() result under the name "itcSASCatalog". It turns queuing failures
 * during inter-task result lookup into WarrantyException. Failures in doExecute() are printed to
 * standard error and recorded as the task's execution error, not thrown.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.wsps.sascat.TaskWspsSasCatalog;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

public abstract class BaseSASCatalogTask
    extends TaskWspsSasCatalog
    implements BaseTaskInterface
{
    private SessionInfo _si;    
    
    public BaseSASCatalogTask(SessionInfo si)
    {   
        // A null owning job is passed to the parent. The session check runs only after the super
        // call, because Java requires that call first.
        super(null);
        
        if( si == null )
        {
            throw new IllegalArgumentException ("null session info");
        }

        _si = si;
    }

    public String getResultName()
    {
        return "itcSASCatalog";
    }

    public void execute()
        throws QueuingException
    {
        try
        {
            Object result = doExecute();         
            // Unlike the SQL and Java bases, the result is inserted even when doExecute() returns
            // null.
            insertInterTaskResult(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            super.setExecutionError(e);
        }
    }

    protected abstract Object doExecute() throws WarrantyException, QueuingException;
      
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
        
        // With assertNotNull false, a missing result comes back as null. With it true, a missing
        // result is an IllegalStateException.
        if ( assertNotNull && result == null )
        {
            throw new IllegalStateException ("Unable to locate inter-task result with name: " + itcName);
        }
                        
        return result;

    }
    
    public SessionInfo getSessionInfo()
    {
        return _si;
    } 
   
}
