/*
 * Base for JDBC tasks. Each instance wraps its session in an SQLUtil bound to the task. The final
 * execute() hands the task's JDBC connection to the subclass's doExecute() and publishes any
 * non-null result as an inter-task result named "itcSqlResult". Exceptions are stored as the
 * execution error instead of being thrown. Subclasses can override only doExecute(), and reach the
 * session through getSessionInfo() or getSQLUtil().
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbc;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;

public abstract class BaseSqlTask 
    extends TaskJdbc
    implements BaseTaskInterface
{
    private SQLUtil _sqlUtil;
  
    /**
     * Create a BaseSqlTask that connects to the default target db
     */
    protected BaseSqlTask(SessionInfo si)
    {
        // note pass in null for owningJob!
        super(null, 3);
        
        if( si == null )
        {
            throw new IllegalArgumentException ("null session info");
        }

        // The session is kept only inside SQLUtil, which also gets a reference to this task.
        _sqlUtil = new SQLUtil(si, this);        
    }
    
    /**
     * Create a BaseSqlTask with the target db ref
     */
    protected BaseSqlTask(SessionInfo si, int warrantyOrFoundation)
    {
     // note pass in null for owningJob!
        super(null, warrantyOrFoundation);
        
        if( si == null )
        {
            throw new IllegalArgumentException ("null session info");
        }

        _sqlUtil = new SQLUtil(si, this);
    }    
    
    public String getResultName()
    {
        return "itcSqlResult";
    }

    /**
     * Final, so the session always comes from the SQLUtil built in the constructor.
     */
    public final SessionInfo getSessionInfo()
    {
        return _sqlUtil.getSessionInfo();
    }

    public SQLUtil getSQLUtil()
    {
        return _sqlUtil;
    }

    /**
     * Final, so subclasses cannot skip the connection lookup or the error capture.
     */
    public final void execute()
        throws com.ralnoro.analytics.mfg.queueapi.client.QueuingException
    {
        try
        {
            // The connection comes from the TaskJdbc parent. Getting and closing it is not handled
            // here.
            Object result = doExecute( getJdbcConnection() );
            
            if (result != null)
            {
                insertInterTaskResult(result);
            }
        }
        catch (Exception e)
        {
            super.setExecutionError(e);
        }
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
        
        // Example: getInterTaskResult("x", true) with no result named "x" throws
        // IllegalStateException; with false it returns null.
        if ( assertNotNull && result == null )
        {
            throw new IllegalStateException ("Unable to locate inter-task result with name: " + itcName);
        }
                        
        return result;

    }

    protected abstract Object doExecute( Connection conn ) throws WarrantyException, QueuingException;
  
    /**
     * Uses the owning job's fatal-error state. That job is not set by these constructors, which
     * pass null.
     */
    protected boolean scanJobTerminationErrorsForFatalError() 
    {
        return this.getOwningJob().hasFatalErrors();
    }  
    
}
