/*
 * Runs directives either synchronously or as background tasks. The two synchronous overloads hand
 * their arguments straight to a new CIExecutionManager and pass no comm key. The two asynchronous
 * overloads wrap the same kind of call in a CallableAdapter and give it to the inherited
 * runCompletelyAsync, together with a LauncherAsyncResultHandler, and return the resulting
 * AsyncProxyTokenVO. That handler is built on the calling thread, where it captures the SID and a
 * generated id. It then reports the task's result or exception to the task manager bean's launcher
 * event under that id.
 */
package com.ralnoro.analytics.crm.execute.ejb;

import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableAdapter;
import com.ralnoro.analytics.crm.cm.ejb.util.TokenGenerator;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.execute.CIExecutionManager;
import com.ralnoro.analytics.crm.execute.client.ExecutionException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerInterface;
import com.ralnoro.analytics.crm.execute.client.ExecutionResultDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.communication.AsyncKey;

import java.io.Serializable;

/**
 * Implements interface to handle execution of directive.
 **/
public class ExecutionManagerBean extends BaseProxyImpl implements ExecutionManagerInterface {

    @Override
    public ExecutionResultDO execute(SID sid, String action, String[] directiveArray) throws ExecutionException, CodingException {
        // The trailing null fills the AsyncKey slot that the asynchronous overloads supply with
        // their commKey.
        return new CIExecutionManager().execute(sid, action, directiveArray, null);
    }

    @Override
    public ExecutionResultDO execute(SID sid, String action, String directiveOption, String[] directiveArray)
            throws ExecutionException, CodingException {
        // Same delegation as above, with directiveOption passed between the action and the
        // directive array.
        return new CIExecutionManager().execute(sid, action, directiveOption, directiveArray, null);
    }

    public AsyncProxyTokenVO execute(final String vmDirectiveFullyQualifiedClassName, final String[] vmDirectiveArgs, final AsyncKey commKey)
            throws ExecutionException, CodingException {
        // The label embeds the class name, so "a.B" gives "execute(a.B)". The third argument is
        // always null here.
        return runCompletelyAsync("execute(" + vmDirectiveFullyQualifiedClassName + ")",
                new LauncherAsyncResultHandler<ExecutionResultDO>(getSID()),
                null,
                new CallableAdapter<ExecutionResultDO>() {
                    @Override
                    public ExecutionResultDO call() throws Exception {
                        // A fresh manager is built for each call, so no state is shared between
                        // runs.
                        CIExecutionManager executionManager = new CIExecutionManager();
                        // getSID() is evaluated when call() runs, while the handler captured its
                        // SID when it was constructed in the caller.
                        return executionManager.execute(getSID(), vmDirectiveFullyQualifiedClassName, vmDirectiveArgs, commKey);
                    }
                });
    }

	public AsyncProxyTokenVO execute(final String innerClassName, final String taskUniqueId, final String[] vmDirectiveArgs, final AsyncKey commKey)
			throws ExecutionException, CodingException {
        // The label carries both values, so inner class "Inner" and id "42" give "execute(Inner,
        // 42)".
        return runCompletelyAsync("execute(" + innerClassName + ", " + taskUniqueId + ")",
        		new LauncherAsyncResultHandler<ExecutionResultDO>(getSID()),
                null,
                new CallableAdapter<ExecutionResultDO>() {
                    @Override
                    public ExecutionResultDO call() throws Exception {
                        CIExecutionManager executionManager = new CIExecutionManager();
                        // Same as the other asynchronous overload, with taskUniqueId passed as an
                        // extra argument before the directive args.
                        return executionManager.execute(getSID(), innerClassName, taskUniqueId, vmDirectiveArgs, commKey);
                    }
				});
                
	}

    /**
     * Forwards task completion to the task manager bean. Both success and failure go through the
     * same launcher event, keyed by this handler's id.
     */
    private static class LauncherAsyncResultHandler<X> implements AsyncResultHandler<X> {
        private final SID sid;
        private final String uniqueId;
        private LauncherAsyncResultHandler(SID sid) {
            this.sid = sid;
            // The id is generated once, so getUniqueId, setValue and setException all report under
            // the same value.
            this.uniqueId = TokenGenerator.next();
        }
        @Override
        public void setValue(X result) {
        	// The result must be Serializable; any other type fails this cast with a
        	// ClassCastException before the event fires.
        	Serializable sResult = (Serializable)result;
        	WebAppContext.getTaskManagerBean().fireLauncherObjectEvent(sid, uniqueId, sResult);
        }
        @Override
        public void setException(Exception eX) {
            WebAppContext.getTaskManagerBean().fireLauncherObjectEvent(sid, uniqueId, eX);
        }
        @Override
        public String getUniqueId() {
        	return uniqueId;
        }
        @Override
        public String getProxyName() {
            // The class is nested and generic, so this returns "LauncherAsyncResultHandler".
            return getClass().getSimpleName();
        }
    }
}
