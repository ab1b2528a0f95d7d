/*
 * Wraps a standard ThreadPoolExecutor so its pool can be resized while running, including
 * shrinking by retiring live worker threads. Spring calls afterPropertiesSet once properties are
 * set, and that builds the executor over a queue wrapper and a naming thread factory. execute then
 * starts core threads and passes each command on, wrapped. When updateThreadPoolSize lowers the
 * core size, it releases permits on a shared semaphore. Each permit makes one worker's next queue
 * read throw an exception that ends that thread, and the factory's handler then swallows that
 * exception.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.InitializingBean;

public class ManagedThreadPoolExecutorImpl implements ManagedThreadPoolExecutor, InitializingBean {

    private static final long serialVersionUID = 1L;

    //Wrap the queue so we can easily decide if we want to snag an early termination semaphore when reading something off the queue.
    private WrapBlockingQueue _containedQueue = null;

    /**
     * Starts with no permits, so no worker is retired until a shrink releases some; each permit
     * retires one thread.
     */
    private final Semaphore threadTerminator = new Semaphore(0);
    private Log _log = null;
    private String threadNamePrefix = "thread";
    private ThreadPoolExecutor containedExecutor = null;
    private int corePoolSize = 10;
    private int maxPoolSize = 10 ;

    @Override
    public void afterPropertiesSet() {
        initialize();
    }

    /**
     * execute and getThreadPoolExecutor need this to have run. A keep-alive of zero lets threads
     * above the core size end as soon as they find no work.
     */
    public void initialize() {
        //We have a hardcoded 100 slack value.
        containedExecutor = new ThreadPoolExecutor(getCorePoolSize(), getMaxPoolSize(), 0L, TimeUnit.MILLISECONDS, createQueue(100));
        // Threads started from here on get the prefixed names and the termination-aware handler.
        containedExecutor.setThreadFactory(new ManagedThreadFactory());
    }

    public void setThreadNamePrefix(String prefix) {
        threadNamePrefix=prefix;
    }

    public String getThreadNamePrefix() {
        return threadNamePrefix;
    }

    /**
     * Before initialize this only records the size; afterwards it also pushes the size to the live
     * executor.
     */
    public void setCorePoolSize(int size) {
        corePoolSize=size;
        if(null!=containedExecutor) {
            containedExecutor.setCorePoolSize(size);
        }
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public void setMaxPoolSize(int size) {
        maxPoolSize=size;
        if(null!=containedExecutor) {
            containedExecutor.setMaximumPoolSize(size);
        }
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    @Override
    public void updateThreadPoolSize(int poolSize) {
        if (poolSize <= 0) {
            return;
        }

        // A positive delta is the number of threads to retire. For example, core 10 resized to 4
        // gives 6, while resizing to 15 gives -5 and releases nothing.
        int delta = getCorePoolSize()-poolSize;

        // ThreadPoolExecutor rejects a maximum below the core size, so the maximum is raised
        // before the core grows and lowered only after the core shrinks. Going from 10/10 to 4,
        // this sets core 4, then max 4.
        if (getMaxPoolSize() < poolSize) {
            setMaxPoolSize(poolSize);
        }

        setCorePoolSize(poolSize);
        if (poolSize < getMaxPoolSize()) {
            setMaxPoolSize(poolSize);
        }

        // Released permits stay until workers take them, so a thread finishes its current task and
        // retires only at its next queue read.
        if(delta>0) {
            threadTerminator.release(delta);
        }
    }

    protected final BlockingQueue<Runnable> createQueue(int queueCapacity) {
        _containedQueue = new WrapBlockingQueue(createWrappedQueue(queueCapacity));
        return _containedQueue;
    }

    @Override
    public void execute(Runnable command) {
        // Starts any missing core threads on each submission, for example after a grow; core
        // threads that are already running are left alone.
        containedExecutor.prestartAllCoreThreads();
        containedExecutor.execute(new ClearedThreadLocalRunnable(command));
    }

    @Override
    public ThreadPoolExecutor getThreadPoolExecutor() {
        return containedExecutor;
    }

    protected int queueSize() {
        return _containedQueue.size();
    }

    protected BlockingQueue<Runnable> createWrappedQueue(int queueCapacity) {
        return new LinkedBlockingQueue<Runnable>();
    }

    /**
     * Called from the read methods of the queue wrapper, which the pool's workers use to fetch
     * tasks. The exception is therefore raised in a worker thread and ends that worker.
     */
    protected void checkEarlyTermination() {
        if(threadTerminator.tryAcquire()) {
            Thread t = Thread.currentThread();
            throw new EarlyTerminationException("Terminating " + t.getName());
        }
    }

    private class ManagedThreadFactory implements ThreadFactory {

        private final AtomicInteger count = new AtomicInteger(0);

        public Thread newThread(Runnable r) {
            // Numbers start at 1, so names run prefix1, prefix2 and so on. The prefix is read at
            // each creation, so changing it affects only later threads.
            Thread t = new Thread(r, threadNamePrefix + count.incrementAndGet());
            // Wraps whatever handler the thread already reports, so errors other than early
            // termination still reach it.
            t.setUncaughtExceptionHandler(
                new EarlyTerminationHandler(t.getUncaughtExceptionHandler())
            );
            return t;
        }
    }

    /**
     * Only reading methods check for early termination; adding methods never do, so submitting a
     * task cannot use up a permit.
     */
    private class WrapBlockingQueue implements BlockingQueue<Runnable> {
        @Override
        public int size() {
            return _containedQueue.size();
        }

        @Override
        public boolean isEmpty() {
            return _containedQueue.isEmpty();
        }

        @Override
        public boolean add(Runnable e) {
            return _containedQueue.add(e);
        }

        @Override
        public Iterator<Runnable> iterator() {
            checkEarlyTermination();
            return _containedQueue.iterator();
        }

        @Override
        public Runnable remove() {
            checkEarlyTermination();
            return _containedQueue.remove();
        }

        @Override
        public boolean offer(Runnable e) {
            return _containedQueue.offer(e);
        }

        @Override
        public Object[] toArray() {
            return _containedQueue.toArray();
        }

        @Override
        public Runnable poll() {
            checkEarlyTermination();
            return _containedQueue.poll();
        }

        @Override
        public Runnable element() {
            checkEarlyTermination();
            return _containedQueue.element();
        }

        @Override
        public Runnable peek() {
            checkEarlyTermination();
            return _containedQueue.peek();
        }

        @Override
        public <T> T[] toArray(T[] a) {
            return _containedQueue.toArray(a);
        }

        @Override
        public void put(Runnable e) throws InterruptedException {
            _containedQueue.put(e);
        }

        @Override
        public boolean offer(Runnable e, long timeout, TimeUnit unit) throws InterruptedException {
            return _containedQueue.offer(e, timeout, unit);
        }

        @Override
        public Runnable take() throws InterruptedException {
            checkEarlyTermination();
            return _containedQueue.take();
        }

        @Override
        public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
            checkEarlyTermination();
            return _containedQueue.poll(timeout, unit);
        }

        @Override
        public int remainingCapacity() {
            return _containedQueue.remainingCapacity();
        }

        @Override
        public boolean remove(Object o) {
            return _containedQueue.remove(o);
        }

        @Override
        public boolean contains(Object o) {
            return _containedQueue.contains(o);
        }

        @Override
        public int drainTo(Collection<? super Runnable> c) {
            return _containedQueue.drainTo(c);
        }

        @Override
        public boolean containsAll(Collection<?> c) {
            return _containedQueue.containsAll(c);
        }

        @Override
        public int drainTo(Collection<? super Runnable> c, int maxElements) {
            return _containedQueue.drainTo(c, maxElements);
        }

        @Override
        public boolean addAll(Collection<? extends Runnable> c) {
            return _containedQueue.addAll(c);
        }

        @Override
        public boolean removeAll(Collection<?> c) {
            return _containedQueue.removeAll(c);
        }

        @Override
        public boolean retainAll(Collection<?> c) {
            return _containedQueue.retainAll(c);
        }

        @Override
        public void clear() {
            _containedQueue.clear();
        }

        @Override
        public boolean equals(Object o) {
            return _containedQueue.equals(o);
        }

        @Override
        public int hashCode() {
            return _containedQueue.hashCode();
        }

        /**
         * Shadows the outer field of the same name, so every method here delegates to the wrapped
         * queue rather than back to this wrapper.
         */
        final BlockingQueue<Runnable> _containedQueue;

        WrapBlockingQueue(BlockingQueue<Runnable> wrap) {
            _containedQueue = wrap;
        }
    }

    class EarlyTerminationHandler implements Thread.UncaughtExceptionHandler {

        private final Thread.UncaughtExceptionHandler handler;

        EarlyTerminationHandler(Thread.UncaughtExceptionHandler handler) {
            this.handler = handler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // Early termination is the planned way for a worker to end, so it is dropped silently.
            // Any other throwable goes on to the wrapped handler when one exists.
            if (!(throwable instanceof EarlyTerminationException) && handler != null) {
                handler.uncaughtException(thread, throwable);
            }
        }
    }

    static class EarlyTerminationException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        EarlyTerminationException(String message) {
            super(message);
        }
    }

    /**
     * Synchronized so threads that log for the first time at once share one lazily created log.
     */
    protected synchronized Log getLog() {
        if (null == _log) {
            _log = LoggingService.getInstance().getLog(getClass().getName());
        }
        return _log;
    }
}
