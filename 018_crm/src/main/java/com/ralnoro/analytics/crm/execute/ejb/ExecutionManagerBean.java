/*
 * Session bean that hands each execute request to a CIExecutionManager and returns its result
 * unchanged. Both overloads make a new manager on every call, so the bean keeps no state between
 * requests. They differ only in whether codedDirectiveInfo is passed on. Any exception from the
 * manager propagates to the caller as is.
 */
package com.ralnoro.analytics.crm.execute.ejb;

import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.execute.CIExecutionManager;
import com.ralnoro.analytics.crm.execute.client.ExecutionException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerInterface;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;

/**
 * Implements <code>ExecutionManagerInterface</code>.  
 */
public class ExecutionManagerBean extends AbstractSessionBean implements ExecutionManagerInterface {

    private static final long serialVersionUID = 2L;

    /**
     * See <code>ExecutionManagerInterface</code>.
     */
    public ExecutionResultDO execute(SID sid, String directive,
            String[] parameters) throws RemoteException, ExecutionException,
            CodingException {

        ExecutionResultDO executionResult = null;
        
        // A fresh manager per call means nothing is shared between concurrent or successive calls
        // through this bean.
        CIExecutionManager executionManager = new CIExecutionManager();
        executionResult = executionManager.execute(sid, directive, parameters);
        return executionResult;
    }
    
    /**
     * See <code>ExecutionManagerInterface</code>.
     */
    public ExecutionResultDO execute(SID sid, String directive, String codedDirectiveInfo, 
            String[] parameters) throws RemoteException, ExecutionException,
            CodingException {
        ExecutionResultDO executionResult = null;
        
        CIExecutionManager executionManager = new CIExecutionManager();
        // The coded directive info goes between the directive and the parameters, matching the
        // manager's four-argument overload.
        executionResult = executionManager.execute(sid, directive, codedDirectiveInfo, parameters);
        return executionResult;
    }

}
