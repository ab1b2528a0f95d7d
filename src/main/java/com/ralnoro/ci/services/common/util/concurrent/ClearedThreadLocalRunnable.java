package com.ralnoro.ci.services.common.util.concurrent;

/**
 * This class is a wrapper for the Runnable class which will
 * cause {@link ContextHelper#clear()} to be invoked before
 * and after the underlying runnable.run() method.
 * This class is useful if you need to ensure any ThreadLocals are
 * cleared.
 * 
 *
 */
public class ClearedThreadLocalRunnable implements Runnable {

    /**
     * The underlying delegate
     */
    private final Runnable delegate;

    /**
     * Constructor
     * @param delegate = the delegate
     */
    public ClearedThreadLocalRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Clearing before the run drops values left on a reused thread. The clear in finally runs
        // even when the delegate throws, so nothing carries over to the next task.
        try {
            ContextHelper.clear();
            delegate.run();
        } finally {
            ContextHelper.clear();
        }
    }

}
