package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IHostSystem;
import com.ralnoro.iom.SAS.IUtilities;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMCommon.ISessionControl;
import com.ralnoro.iom.SASIOMCommon.ISessionControlHelper;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.connection.ConnectionFactoryUtil;
import com.ralnoro.services.connection.ConnectionInterface;

import java.beans.PropertyChangeSupport;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Invocation handler that gives a workspace proxy an identity independent of
 * the underlying IOM workspace instance.  Calls are delegated to this handler,
 * to its property change support or to the contained IOM workspace.
 */
public class WorkspaceProxy implements InvocationHandler {
    /**
     * Pairs the object that receives a proxied call with the reflective method found on it; only
     * getDelegate fills it in.
     */
    private static class Delegate {
        private Object _delegate;
        private Method _method;
    }

    /**
     * Set only after Proxy.newProxyInstance returns, so it is still null while the constructor
     * runs.
     */
    private Workspace _proxy;
    private IWorkspace _workspace;
    private PropertyChangeSupport _support;
    private static final AtomicLong _sequence = new AtomicLong();
    private String _id = getClass().getName();
    private boolean _isClosed;
    private boolean _isClosing;
    private boolean _isKilling;
    private boolean _isKilled;
    private String _string;
    /**
     * Non-null only from the start of Close(int) until Closed() runs; setWorkspace also clears it.
     */
    private Closer _closer;

    /**
     * Gets a proxied local workspace instance.
     * @return An IOM workspace instance.
     */
    public static Workspace getInstance() {
        return getInstance(null);
    }

    /**
     * Gets a proxied workspace instance.
     * @param workspace An IOM workspace instance from wich to create a proxied
     * workspace instance.
     * @return An IOM workspace instance.
     */
    public static Workspace getInstance(IWorkspace workspace) {
        WorkspaceProxy proxy = new WorkspaceProxy(workspace);
        Workspace w = (Workspace)Proxy.newProxyInstance(Workspace.class.getClassLoader(), new Class[]{Workspace.class}, proxy);
        // The handler has to exist before the proxy, so the back reference is filled in
        // afterwards; events fired during construction carry a null proxy.
        proxy._proxy = w;
        return w;
    }

    private WorkspaceProxy(IWorkspace workspace) {
        // The id is the simple class name plus the creation time and a sequence number, e.g.
        // "WorkspaceProxy: 1234.1" at 1234 ms. Equality rests on it, and the sequence number keeps
        // handlers built in the same millisecond distinct.
        int offset = _id.lastIndexOf(".");
        _id = _id.substring(offset + 1) + ": " + System.currentTimeMillis() + "." + _sequence.incrementAndGet();
        // Events name this handler as their source, not the proxy.
        _support = new PropertyChangeSupport(this);
        // No listener can be registered yet, so the "Opened" event fired from here reaches nobody,
        // and the work directory lookup is skipped because _proxy is still null.
        setWorkspace(workspace);
    }

    /**
     * Sets the workspace instance contained in this proxy.  The workspace added
     * to the proxy should be the one actually used during connection.
     * @param workspace An IOM workspace instance.
     */
    public void setWorkspace(IWorkspace workspace) {
        // Passing the same workspace again keeps the flags and the cached string; passing null
        // drops the workspace without firing any event.
        if (_workspace != null && _workspace == workspace) {
            // Ignore redundant SetWorkspace
        } else {
            _workspace = workspace;
            // The cached host name belonged to the previous workspace.
            _string = null;
            _closer = null;
	    // A new workspace starts a fresh lifecycle, so all close and kill flags are reset.
	    if (_workspace != null) {
                _isClosing = false;
                _isClosed = false;
                _isKilling = false;
                _isKilled = false;
                firePropertyChange("Opened", null, _proxy);
	        if (_proxy != null) {
	    	    // Called through the proxy, so this goes back through invoke.
	    	    ILibrefFileSystem.getInstance(_proxy).getWorkDirectory();
	        }
	    }
        }
    }

    /**
     * Dynamically delegates invocations to the workspace instance.
     * @param proxy A workspace proxy.
     * @param method A workspace method.
     * @param args Workspace method arguments.
     * @return Workspace method return value.
     * @throws Throwable If workSpace method throws an exception.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        // Throws IllegalArgumentException when no delegate has a matching method.
        Delegate delegate = getDelegate(method, args);
        Object value;
        try {
            value = delegate._method.invoke(delegate._delegate, args);
            // A workspace created by the contained workspace is wrapped in its own proxy before it
            // is returned.
            if (delegate._delegate == _workspace && "GetNewWorkspace".equals(name)) {
                value = getInstance((IWorkspace)value);
            }
            return value;
        } catch (Throwable e) {
            Throwable t = e;
            value = Void.TYPE;
            // Unwrapping lets callers see the exception the delegate threw, such as GenericError,
            // rather than the reflective wrapper.
            if (t instanceof java.lang.reflect.InvocationTargetException) {
                t = t.getCause();
            }
            throw t;
        }
    }

    /**
     * Compares this workspace proxy with another workspace proxy or if the
     * object passed in is a proxy, compares this workspace proxy with the
     * associated invocation handler.  Two workspace proxies are equal when
     * they have the same identifier.
     * @param o A workspace proxy to determine equivalence.
     * @return <code>true</code> if the workspace proxy equivalent to this
     * one. Otherwise, <code>false</code>.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof WorkspaceProxy) {
            WorkspaceProxy proxy = (WorkspaceProxy)o;
            if (this == proxy || _id.equals(proxy._id)) {
                return true;
            } else {
                return _id != null && _id.equals(proxy._id);
            }
        } else if (o instanceof java.lang.reflect.Proxy) {
            java.lang.reflect.Proxy proxy = (java.lang.reflect.Proxy)o;
            InvocationHandler handler = java.lang.reflect.Proxy.getInvocationHandler(proxy);
            if (handler instanceof WorkspaceProxy) {
                return equals((WorkspaceProxy)handler);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        // The host DNS name is looked up once and kept until setWorkspace swaps the workspace.
        // Without a host system the default Object form is cached instead.
        if (_string != null) {
            return _string;
        } else {
            IUtilities utilities = _workspace != null ? _workspace.Utilities() : null;
            IHostSystem host = utilities != null ? utilities.HostSystem() : null;
            _string = host != null? host.DNSName(): super.toString();
	    return _string;
        }
    }

    public boolean isWorkspace(IWorkspace workspace) {
        return _workspace == workspace;
    }

    public boolean isOpened() {
        return !isClosed();
    }

    public void setClosed() {
        _isClosed = true;
    }

    /**
     * A handler with no workspace counts as closed, closing, killing and killed alike. Once Close
     * starts, the workspace is already detached, so all four report true.
     */
    public boolean isClosed() {
        return _workspace == null || _isClosed;
    }

    public boolean isClosing() {
        return _workspace == null || _isClosing;
    }

    public boolean isKilling() {
        return _workspace == null || _isKilling;
    }

    public boolean isKilled() {
        return _workspace == null || _isKilled;
    }

    public Object getId() {
        return _id;
    }

    /**
     * Closes the workspace instance, killing its session if the close does
     * not complete within one second.
     * @throws GenericError If an error occurs during the task.
     */
    public void Close() throws GenericError {
        // Allows one second before the deferred kill.
        Close(1);
    }

    /**
     * Closes the workspace instance, killing its session if the close does
     * not complete within the given timeout.
     * @param timeout The duration in seconds that will be allowed to elapse
     * before the workspace session is killed.
     * @throws GenericError If an error occurs during the task.
     */
    public synchronized void Close(int timeout) throws GenericError {
        if (_closer != null) {
            // Close already in progress or completed
        } else {
            _isClosing = true;
            firePropertyChange("Closing", null, _proxy);
            // The Closer constructor detaches the workspace from this handler, so state queries
            // now report closed and calls no longer reach the old workspace.
            _closer = new Closer(this, timeout);
            // Runs on this thread and ends by calling Closed(), which clears _closer and notifies;
            // the loop below only waits if _closer is still set.
            _closer.close();
            // Wait on the close process before setting closed property
            while (_closer != null) {
                try {
                    // wait releases the monitor so that Closed() can get in from another thread.
                    // The 200 ms bound rechecks even without a notify, and an interrupt is
                    // swallowed and the wait goes on.
                    wait(200);
                } catch (InterruptedException e) {
                }
            }
            _isClosing = false;
            _isClosed = true;
            firePropertyChange("Closed", null, _proxy);
        }
    }

    /**
     * For situations where a workspace instance has disconnected, but the
     * session is detected to still be running.
     * @throws GenericError If an error occurs during the task.
     */
    public void Kill() throws GenericError {
        if (_isKilled || _isKilling) {
            // Ignore killed or killing
        } else {
            _isKilling = true;
            firePropertyChange("Killing", null, _proxy);
            try {
                // After a Close the workspace is null, so neither session control nor connection
                // is found and nothing is done, yet the events below still fire.
                Kill(_workspace);
            } finally {
                // The handler is marked killed even when the kill throws, so a failed kill is not
                // tried again.
                _isKilling = false;
                _isKilled = true;
                firePropertyChange("Killed", null, _proxy);
            }
        }
    }

    /**
     * Returns a workspace's session control.
     * @param workspace An IOM workspace instance.
     * @return The session control, or <code>null</code> if none is available.
     */
    protected static ISessionControl getSessionControl(IWorkspace workspace) {
        if (workspace == null) {
            return null;
        } else {
            try {
                // A workspace that cannot be narrowed to session control yields null rather than
                // an exception.
                return ISessionControlHelper.narrow(workspace);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Returns a workspace's connection handle.
     * @param workspace An IOM workspace instance.
     * @return An IOM workspace connection handle.
     */
    protected static ConnectionInterface getConnection(IWorkspace workspace) {
        if (workspace == null) {
            return null;
        } else {
            try {
                return ConnectionFactoryUtil.extractConnectionHandle(workspace);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Notifies all bound change listeners when a change has been triggered.
     * @param name Name of the property that has changed.
     * @param oldValue The old property's value.
     * @param newValue The new property's value.
     */
    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        _support.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Gets the workspace instance contained in this proxy.
     * @return The workspace instance contained in this proxy.
     */
    protected synchronized IWorkspace getWorkspace() {
        // Listeners may answer "Create" by calling setWorkspace; the field is read again after the
        // event, so such a workspace is returned at once.
        if (_workspace == null) {
            firePropertyChange("Create", null, _proxy);
        }
        return _workspace;
    }

    /*
     * Clears resources after the close process.  This is called when the
     * close process completes or fails.
     */
    protected synchronized void Closed() {
        // Called from the Closer's finally block, so waiters in Close(int) are released whether
        // the close succeeded or failed.
        _closer = null;
        notifyAll();
    }

    /*
     * Resolves the method to delegate to after being invoked on the workspace
     * proxy.  Generally, the delegate will be a workspace instance but, this
     * method will also invoke methods on the proxy itself or on the support
     * object used with bound property changes.
     * @param method The method invoked on the workspace proxy.
     * @param args Arguments passed along to the method invoked on the workspace
     * proxy.
     * @return The workspace proxy's delegate and reflective method information.
     * @throws IllegalArgumentException If no method is found that matches using
     * the Java reflection API.
     */
    private Delegate getDelegate(Method method, Object[] args) {
        String name = method.getName();
        Delegate delegate = new Delegate();
        // Order sets precedence: a method on this handler or on the property change support wins
        // over a workspace method with the same name and arguments. The null slot stands for the
        // workspace.
        Object[] delegates = new Object[]{this, _support, null};
        for (int i = 0; i < delegates.length; i++) {
            if (delegates[i] == null) {
                // Do not obtain workspace until method not satisfied elsewhere
                delegates[i] = getWorkspace();
                if (delegates[i] == null) {
                    // Workspace not created, skip it
                    continue;
                }
            }
            Class[] parameterTypes = getParameterTypes(args);
            // Exact lookup on the runtime argument classes fails when a parameter is declared as a
            // supertype or an interface.
            try {
                // Speedy lookup first
                method = delegates[i].getClass().getMethod(name, parameterTypes);
                delegate._delegate = delegates[i];
                delegate._method = method;
                return delegate;
            } catch (Exception e) {
            }
            // Slower lookup used when parameters might be superclasses or
            // interfaces of the actual parameters used
            Method[] methods = delegates[i].getClass().getMethods();
            // The first method that matches by name and assignable parameters wins, in the order
            // getMethods returns them. That order is unspecified, so overloads that all accept the
            // arguments may resolve either way.
            for (int j = 0; j < methods.length; j++) {
                if (methods[j].getName().equals(name) && assignableParameterTypes(methods[j].getParameterTypes(), parameterTypes)) {
                    delegate._delegate = delegates[i];
                    delegate._method = methods[j];
                    return delegate;
                }
            }
        }
        // No delegate provides the method
        throw new IllegalArgumentException(String.valueOf(method));
    }

    /*
     * Returns the parameter types matching the methods arguments.
     * @param args An array of method parameters.
     * @return An array of the parameter types matching the methods arguments.
     */
    private Class[] getParameterTypes(Object[] args) {
        // The proxy passes null args for no-arg methods; null types are treated by getMethod as an
        // empty parameter list.
        if (args == null) {
            return null;
        } else {
            int length = args.length;
            Class[] classes = length == 0? new Class[0]: new Class[length];
            for (int i = 0; i < length; i++) {
                if (args[i] == null) {
                    // Assume null matches for now
                } else {
                    // Uses the runtime class, not the declared one, so an argument of a subclass
                    // needs the slower lookup.
                    classes[i] = args[i].getClass();
                }
            }
            if (length == 0) {
                // Ensure varying array used for invocation resolved
                classes[0] = args.getClass().getComponentType();
            }
            return classes;
        }
    }

    /*
     * Determines whether one array of classes parameters can be substituted by
     * another array of class parameters.  This method will only be called when
     * there is not an exact match of the methods to invoke.
     * @param c1 An array of superclasses or interfaces.
     * @param c2 An array of actual classes used.
     * @return <code>true</code> if the array of actual classes can be replaced
     * with the array of superclasses or interfaces.
     */
    private boolean assignableParameterTypes(Class[] c1, Class[] c2) {
        // Identical arrays match, including both null.
        if (c1 == c2) {
            return true;
        } else {
            // Null is counted as zero length, so a no-arg method matches a null type array.
            int len1 = c1 == null? 0: c1.length;
            int len2 = c2 == null? 0: c2.length;
            if (len1 != len2) {
                return false;
            } else if (len1 == 0) {
                return true;
            } else {
                for (int i = 0; i < len1; i++) {
                    if (c1[i] == null && c2[i] != null) {
                        return false;
                    } else if (c1[i] != null && c2[i] == null) {
                        if (c1[i].isPrimitive()) {
                            return false;
                        }
                    } else if (!MethodType.methodType(c1[i]).wrap().returnType().isAssignableFrom(c2[i])) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    /**
     * A null workspace is ignored, so closing a detached workspace does nothing.
     */
    protected static void Close(IWorkspace workspace) throws GenericError {
        if (workspace != null) {
            workspace.Close();
        }
    }

    protected static void Kill(IWorkspace workspace) throws GenericError {
        ISessionControl sessionControl = getSessionControl(workspace);
        // The workspace session might not exist or it might have terminated.
        if (sessionControl != null) {
            try {
                // Failures are swallowed so that the client-side connection below is still closed.
                sessionControl.Kill(1);
            } catch (Exception e) {
                // Ignored
            }
        }
	// Close client-side connection resources.
        ConnectionInterface connection = getConnection(workspace);
        if (connection != null) {
            connection.close();
        }
    }

    /**
     * Closes a workspace instance, killing it if the close takes longer than
     * the timeout.
     */
    protected static class Closer implements Runnable {
        private int _timeout;
        private WorkspaceProxy _proxy;
        private IWorkspace _workspace;

        /**
         * Creates closer construct with the appropriate delayed kill timeout.
         * This constructor should be called from a strictly synchronized method.
         * @param proxy The workspace proxy containing the workspace instance to
         * close. The workspace instance is taken out of the workspace proxy.
         * @param timeout The duration in seconds that will be allowed to elapse
         * before the workspace session is killed.
         */
        public Closer(WorkspaceProxy proxy, int timeout) {
            _proxy = proxy;
            _workspace = proxy._workspace;
            // The Closer alone now holds the workspace.
            proxy._workspace = null;
            // Negative timeouts count as zero, which kills without delay.
            _timeout = Math.max(0, timeout);
        }

        @Override
        public void run() {
            close();
        }

        /**
         * Closes the workspace instance taken from the workspace proxy.
         */
        public void close() {
            try {
                // The killer is started before the close, so a close that hangs is cut off once
                // the timeout passes.
                Killer k = new Killer(_proxy, _workspace, _timeout);
                Thread t = new Thread(k);
                t.start();
                Close(_workspace);
                // Reached only when Close returns normally. If it throws, the killer stays armed
                // and kills the session after the timeout.
                k.abort();
            } catch (Exception e) {
            } finally {
                // Always releases Close(int) waiters and drops references, even when the close
                // failed.
                _proxy.Closed();
                _proxy = null;
                _workspace = null;
            }
        }
    }

    /**
     * Asynchronously kills a workspace instance.
     */
    protected static class Killer implements Runnable {
        private long _timeout;
        private WorkspaceProxy _proxy;
        private volatile IWorkspace _workspace;

        /**
         * Creates killer construct with the appropriate delayed kill timeout.
         * @param proxy The workspace proxy that contained the workspace instance
         * to kill.
         * @param workspace The workspace instance to kill.
         * @param timeout The duration in seconds that will be allowed to elapse
         * before the workspace session is killed.
         */
        public Killer(WorkspaceProxy proxy, IWorkspace workspace, int timeout) {
            _proxy = proxy;
            _workspace = workspace;
            // Seconds to milliseconds, e.g. 1 becomes 1000; negative values become 0.
            _timeout = Math.max(0, timeout) * 1000;
        }

        @Override
        public void run() {
            try {
                // An interrupt ends the sleep early and goes on to the kill rather than cancelling
                // it.
                Thread.sleep(_timeout);
            } catch (InterruptedException e) {
            }
            kill();
        }

        /**
         * Cancels the deferred kill.
         */
        public void abort() {
            // Clearing the workspace is the only cancel signal; the sleeping thread still wakes up
            // and finds nothing to kill.
            _workspace = null;
        }

        /**
         * Kills the workspace instance unless the kill was aborted.
         */
        public void kill() {
            try {
                if (_workspace != null) {
                    Kill(_workspace);
                }
            } catch (Exception e) {
            } finally {
                // Drops references so a finished thread does not hold the handler or the
                // workspace.
                _proxy = null;
                _workspace = null;
            }
        }
    }
}
