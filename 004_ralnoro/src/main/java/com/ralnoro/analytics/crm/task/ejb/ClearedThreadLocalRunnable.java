package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.ContextHelper;

public class ClearedThreadLocalRunnable implements Runnable {

    private final Runnable delegate;

    public ClearedThreadLocalRunnable(Runnable delegate) {
        super();
        this.delegate = delegate;
    }

    /*
     * This defensive code does three things:
     * 
     * 1) Calls ContextHelper.clear() to clear thread local context so that other/subsequent usages do not see stale values, including potential cached
     * ThreadLocals that reference previous context
     * 
     * 2) Sets the context class loader of the current thread to this class's class loader
     * 
     * 3) Cleans up after execution
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Runs before the loader is reset, so a mismatch here shows the loader the thread came in
        // with.
        sanityCheckClassLoader("BEFORE run(): ");
        Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        try {
            // Cleared before the delegate so it never sees context left by an earlier task on the
            // same thread.
            ContextHelper.clear();
            delegate.run();
        } finally {
            // In finally so the context is cleared even when the delegate throws, and the next
            // task on a pooled thread starts empty.
            ContextHelper.clear();
            // Checked before the reset below, so it reports whether the delegate left a different
            // context loader behind.
            sanityCheckClassLoader("AFTER run(): ");
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
        }
    }

    private void sanityCheckClassLoader(String beforeOrAfterRun) {
        /*
         * sanity check classloader: warn when the context ClassLoader of this thread (the thread the task is executing on) does not match the
         * context of this class's ClassLoader
         */
        ClassLoader classClassLoader = this.getClass().getClassLoader();
        // A null loader is logged and parsed as "NULL", which yields "UNKNOWN??" below.
        String classClassLoaderStr = "NULL";
        if (classClassLoader != null) {
            classClassLoaderStr = classClassLoader.toString();
        }
        if (getLog().isTraceEnabled()) {
            getLog().trace("sanityCheckClassLoader(): " + beforeOrAfterRun + "getClass().getClassLoader() = \n" + classClassLoaderStr);
        }
        ClassLoader threadClassLoader = Thread.currentThread().getContextClassLoader();
        String threadClassLoaderStr = "NULL";
        if (threadClassLoader != null) {
            threadClassLoaderStr = threadClassLoader.toString();
        }
        if (getLog().isTraceEnabled()) {
            getLog().trace("sanityCheckClassLoader(): " + beforeOrAfterRun + "Thread.currentThread().getContextClassLoader() = \n"
                    + threadClassLoaderStr);
        }
        String classContext = parseOutContext(classClassLoaderStr);
        String threadContext = parseOutContext(threadClassLoaderStr);
        String threadName = Thread.currentThread().getName();
        if (!classContext.equals(threadContext)) {
            getLog().warn(
                    "sanityCheckClassLoader(): " + beforeOrAfterRun + "\n ***Class Loader MISMATCH*** \n  getClass().getClassLoader() context is \""
                            + classContext + "\"\n  Thread.currentThread().getContextClassLoader() is \"" + threadContext
                            + "\"\n  Thread name is \"" + threadName + "\"\n");
        }
    }

    /**
     * Takes the text between "context: " and "delegate: " and keeps what follows the first colon,
     * e.g. "... context: app delegate: true" gives "app". If either marker is absent the result is
     * "UNKNOWN??", so two unparseable loaders compare equal and raise no warning.
     */
    private String parseOutContext(String loaderStr) {
        int start = loaderStr.indexOf("context: ");
        int end = loaderStr.indexOf("delegate: ");
        String contextStr = "UNKNOWN??";
        if (start > -1 && end > -1) {
            contextStr = loaderStr.substring(start, end).split(":")[1].trim();
        }
        return contextStr;
    }

    private Log _log = null;

    private Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            _log = ls.getLog(getClass().getName());
        }
        return _log;
    }

}
