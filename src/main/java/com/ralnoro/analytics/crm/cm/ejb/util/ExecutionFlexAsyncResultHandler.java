package com.ralnoro.analytics.crm.cm.ejb.util;

import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 * Execution flow specific async result handler.
 */
public class ExecutionFlexAsyncResultHandler<T> implements AsyncResultHandler<T> {

    // Holds the user session.
    private final SID sid;
    // unique id of the task
    private final String uniqueId;
    // unique session key for the task.
    private final String executionKey;
    // Handler, which will delegate the notifications to.
    @NonNull private final AsyncResultHandler<T> delegateHandler;

    /**
     * Constructor.
     *
     * @param sid
     *            session id.
     * @param executionKey
     *            unique session key for the task.
     * @param proxyName
     *            Current active proxy name
     */
    public ExecutionFlexAsyncResultHandler(SID sid, String executionKey, String proxyName) {
        // The constructor must run where ProxyContext is readable, because that decides which
        // handler receives the results.
        this.sid = sid;
        this.executionKey = executionKey;

        // A handler registered in ProxyContext takes priority. Only when none is registered is a
        // default handler built from sid and proxyName.
        AsyncResultHandler<T> handler = ProxyContext.getAsyncResultHandler();

        if (null == handler) {
            handler = WrappedRunnable.defaultResultHandler(sid, proxyName);
        }

        this.delegateHandler = handler;
        // The id is read once here, so getUniqueId stays the same for the life of this wrapper.
        this.uniqueId = delegateHandler.getUniqueId();
    }

    /**
     * Calls corresponding method of the underlying result handler and additionally removes the executionKey
     * attribute from the session.
     *
     * @see AsyncResultHandler#setValue(Object)
     */
    @Override
    public void setValue(T value) {
        // The executionKey is removed before the delegate is notified, so listeners never see a
        // finished task whose key is still in the session.
        cleanup();
        delegateHandler.setValue(value);
    }

    /**
     * Calls corresponding method of the underlying result handler and additionally removes the executionKey
     * attribute from the session.
     *
     * @see AsyncResultHandler#setException(Exception)
     */
    @Override
    public void setException(Exception e) {
        cleanup();
        delegateHandler.setException(e);
    }

    /**
     * Removes the executionKey attribute from the session, if the session exists.
     */
    private void cleanup() {
        // Every Throwable is swallowed, so a missing or failing session never stops the result
        // from reaching the delegate.
        try {
            if (MASessionHelper.sessionExists(sid)) {
                MASessionHelper.getMASession(sid).removeAttribute(executionKey);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public String getProxyName() {
        // This is read from the delegate on each call and can differ from the proxyName passed to
        // the constructor.
        return delegateHandler.getProxyName();
    }
}
