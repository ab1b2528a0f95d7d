/*
 * Collects pool settings through setters and builds a new ThreadPoolExecutor from them on each
 * createInstance call. The queue capacity picks the work queue type, and each executor gets its
 * own thread factory, which names threads after the configured name and makes them non-daemon
 * threads at normal priority. Setters map out-of-range input to unbounded values instead of
 * rejecting it. setCorePoolSize does no check, so a core size above the maximum fails in
 * createInstance with IllegalArgumentException from the ThreadPoolExecutor constructor.
 */
package com.ralnoro.rtdm.implementation.thread;

import com.ralnoro.analytics.ph.RTDMException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Builder for ThreadPoolExecutor instances.
 *
 */
public class ThreadPoolExecutorFactory
{

  private static final Logger _logger = Logger.getLogger(ThreadPoolExecutorFactory.class);

  /**
   * A few minor tweaks on top of the default implementation.
   */
  static class SASDSThreadFactory implements ThreadFactory
  {

    /**
     * Shared by all instances, so each new thread factory, and thus each createInstance call,
     * takes the next pool number in the JVM.
     */
    static final AtomicInteger poolNumber = new AtomicInteger(1);
    final ThreadGroup group;
    final AtomicInteger threadNumber = new AtomicInteger(1);
    final String namePrefix;

    SASDSThreadFactory(String name)
    {
      SecurityManager s = System.getSecurityManager();
      // Threads join the security manager's group when one is installed, otherwise the group of
      // the thread calling createInstance.
      group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
      // For name "userlog" and the first factory built, the prefix is "userlog-pool-1-thread-", so
      // the first thread is "userlog-pool-1-thread-1".
      namePrefix = name + "-pool-" + poolNumber.getAndIncrement() + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r)
    {
      Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
      // A new thread inherits daemon status and priority from its creator, so both are reset here.
      // As non-daemon threads, pool threads keep the JVM running until the executor is shut down.
      if (t.isDaemon())
      {
        t.setDaemon(false);
      }
      if (t.getPriority() != Thread.NORM_PRIORITY)
      {
        t.setPriority(Thread.NORM_PRIORITY);
      }
      return t;
    }

  }

  private final String _name;
  private int _corePoolSize = 0;
  private int _maxThreads = Integer.MAX_VALUE;
  private long _keepAliveTime = 60;
  private TimeUnit _keepAliveTimeUnit = TimeUnit.SECONDS;
  private RejectedExecutionHandler _rejectionPolicy = new ThreadPoolExecutor.AbortPolicy();
  private int _queueCapacity = 0;
  private boolean _preStartCoreThreads = false;

  public ThreadPoolExecutorFactory(String name)
  {
    _name = name;
  }

  /**
   * Capacity 0 gives a SynchronousQueue that hands each task straight to a thread, so threads are
   * added up to the maximum and further tasks go to the rejection policy. Integer.MAX_VALUE gives
   * an unbounded LinkedBlockingQueue, under which the maximum thread count has no effect. Any
   * other value gives an ArrayBlockingQueue of that size.
   */
  private BlockingQueue<Runnable> createQueue()
  {
    if (_queueCapacity == 0)
    {
      return new SynchronousQueue<Runnable>();
    }
    else if (_queueCapacity == Integer.MAX_VALUE)
    {
      return new LinkedBlockingQueue<Runnable>();
    }
    else
    {
      return new ArrayBlockingQueue<Runnable>(_queueCapacity);
    }
  }

  public ThreadPoolExecutor createInstance() throws RTDMException
  {
    _logger.debug("Creating thread pool executor:" + this.toString());
    ThreadPoolExecutor retVal =
        new ThreadPoolExecutor(_corePoolSize, _maxThreads, _keepAliveTime, _keepAliveTimeUnit,
            createQueue(), new SASDSThreadFactory(_name), _rejectionPolicy);
    // Without prestart, core threads start lazily as tasks arrive; the size check skips a call
    // that would start nothing.
    if (_corePoolSize > 0 && _preStartCoreThreads)
    {
      retVal.prestartAllCoreThreads();
    }

    return retVal;
  }

  public int getCorePoolSize()
  {
    return _corePoolSize;
  }

  public void setCorePoolSize(int corePoolSize)
  {
    this._corePoolSize = corePoolSize;
  }

  public int getMaxThreads()
  {
    return _maxThreads;
  }

  /**
   * Zero or negative means no limit, e.g. setMaxThreads(0) stores Integer.MAX_VALUE.
   */
  public void setMaxThreads(int maxThreads)
  {
    if (maxThreads < 1)
    {
      this._maxThreads = Integer.MAX_VALUE;
    }
    else
    {
      this._maxThreads = maxThreads;
    }
  }

  public long getKeepAliveTime()
  {
    return _keepAliveTime;
  }

  public void setKeepAliveTime(long keepAliveTime)
  {
    // A negative time is stored as Integer.MAX_VALUE in the current unit, e.g. -1 with SECONDS
    // becomes 2147483647 seconds.
    if (keepAliveTime < 0)
    {
      this._keepAliveTime = Integer.MAX_VALUE;
    }
    else
    {
      this._keepAliveTime = keepAliveTime;
    }
  }

  public TimeUnit getKeepAliveTimeUnit()
  {
    return _keepAliveTimeUnit;
  }

  public void setKeepAliveTimeUnit(TimeUnit keepAliveTimeUnit)
  {
    this._keepAliveTimeUnit = keepAliveTimeUnit;
  }

  public RejectedExecutionHandler getRejectionPolicy()
  {
    return _rejectionPolicy;
  }

  public void setRejectionPolicy(RejectedExecutionHandler rejectionPolicy)
  {
    this._rejectionPolicy = rejectionPolicy;
  }

  public int getQueueCapacity()
  {
    return _queueCapacity;
  }

  public void setQueueCapacity(int queueCapacity)
  {
    // A negative capacity becomes Integer.MAX_VALUE, which createQueue turns into an unbounded
    // LinkedBlockingQueue.
    if (queueCapacity < 0)
    {
      this._queueCapacity = Integer.MAX_VALUE;
    }
    else
    {
      this._queueCapacity = queueCapacity;
    }
  }

  public boolean isPreStartCoreThreads()
  {
    return _preStartCoreThreads;
  }

  public void setPreStartCoreThreads(boolean preStartCoreThreads)
  {
    this._preStartCoreThreads = preStartCoreThreads;
  }

  public String toString()
  {
    StringBuffer retVal = new StringBuffer();
    retVal.append(_name);
    retVal.append("\nCore pool size: " + _corePoolSize);
    retVal.append("\nMax threads: " + _maxThreads);
    retVal.append("\nKeep alive time: " + _keepAliveTime + " " + _keepAliveTimeUnit.name());
    retVal.append("\nRejection Policy: " + _rejectionPolicy.getClass().getSimpleName());
    retVal.append("\nQueue capacity: " + _queueCapacity);
    retVal.append("\nPre start core threads: " + _preStartCoreThreads);

    return retVal.toString();
  }

}
