package com.ralnoro.analytics.cmp.utilities;

import com.ralnoro.analytics.cmp.AbstractSystemManager;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * The CMPTask is used during situations where concurrency is required/desired.<br>
 * The CMPTask runs on a {@link CMPSwingWorker} whose thread calls {@link #construct()},
 * which calls back out to:<ul>
 * <li>{@link #doFirstOnSwingThread()}
 * <li>{@link #doOnBackgroundThread()}
 * </ul>
 * after which {@link #doLastOnSwingThread()} is called on the event thread.
 * {@link #busy(boolean)} is called when the task starts and from {@link #doLastOnSwingThread()}.
 * These are protected methods that can be overwritten to use and whose names imply
 * where they occur on the threads.
 * <p>
 * Example #1:
 * <pre><code>
 * {@link com.ralnoro.analytics.cmp.utilities.CMPTask CMPTask} t = new {@link com.ralnoro.analytics.cmp.utilities.CMPTask CMPTask}([NAME], [BUSY_TYPE]) { // NON-VISIBLE IMPLEMENTATION
 *     protected void doFirstOnSwingThread() {
 *         //....
 *     }
 * 
 *     protected Object doOnBackgroundThread() {
 *         //....
 *         Object o = new Object();
 *         return o;
 *     }
 * 
 *     protected void doLastOnSwingThread() {
 *         //....
 *     }
 * 
 *     protected final void busy(boolean makeBusy) {
 *         //....
 *     }
 * };
 * 
 * // starts the task
 * t.start();
 * </code></pre>
 * This will create a non-visible implementation of the CMPTask class and provide access to absolutely <b>all</b>
 * phases of the SwingWorker in a swing manner.<br>
 * Also note: Though BUSY_TYPE is provided, it is only truly used when {@link #busy(boolean)} is NOT overridden.<p>
 * Example #2:
 * <pre><code>
 * {@link com.ralnoro.analytics.cmp.utilities.CMPTask CMPTask} t = new CMPTask([NAME], CMPTask.DO_NOT_BUSY) { // NON-VISIBLE IMPLEMENTATION
 *     protected Object doOnBackgroundThread() {
 *         //....
 *         Object o = new Object();
 *         return o;
 *     }
 * 
 *     protected void doLastOnSwingThread() {
 *         //....
 *     }
 * };
 * 
 * // starts the task
 * t.start();
 * </code></pre>
 * This will create a non-visible implementation of the CMPTask class and provide access to only the background phase of the
 * SwingWorker in a swing manner.<br>
 * Also note: Since {@link #busy(boolean)} is NOT overridden, nothing is guaranteed to occurr with respect to a busy dialog.
 */
public abstract class CMPTask {
  /**
   * Only these two values are handled by busy(boolean). Any other busy type makes busy a no-op.
   */
  public final static int DO_NOT_BUSY = 3;
  public final static int CUSTOM_BUSY = 4;
  
  private boolean      _finished = false;
  /**
   * Tasks default to CUSTOM_BUSY, which requires busy(boolean) to be overridden.
   */
  private int   _busyType = CUSTOM_BUSY;
  private String        _name;
  /**
   * A per-task lock object guards _finished between the worker thread and the event thread.
   */
  private Boolean      _syncher = new Boolean(false);
  
  /**
   * Default constructor.
   * This is a private constructor to force parameterized construction.
   */
  private CMPTask() { }
  
  /**
   * Constructor.
   * @param name String
   * the name of the task, also used for the worker thread.
   * @param busyType int
   * determines what BUSY type of behavior the task provides:
   * <ul>
   * <li>CUSTOM_BUSY - the {@link #busy(boolean)} method is implemented/overridden and provides
   * custom busy actions.
   * <li>DO_NOT_BUSY - this Task will not busy the UI during the task.
   * </ul>
   */
  public CMPTask(final String name, int busyType) {
      _busyType = busyType;
      _name     = name;
  }

  public void setName(final String name) {
    _name     = name;
  }

  protected int getBusyType() {
    return _busyType;
  }

  public String getName() {
    return _name;
  }

  /**
   * Builds a new worker each time, named after the task's current name.
   */
  protected final CMPSwingWorker getSwingWorker() {
    CMPSwingWorker worker = new CMPSwingWorker(this);
                   worker.setName(getName());
    return worker;
  }

  /**
   * This should be called to start the task.
   * Do not call <code>new SwingWorker().start()</code>
   * instead, call <code>task.start()</code>.<br>
   * The separation of the actual SwingWorker from the {@link CMPTask}
   * ensures the correct behavior of the task and ability to query it.
   */
  public final void start() {
    // Cleared before anything starts, so a restarted task reports unfinished until its new run
    // ends.
    synchronized(_syncher) {
      _finished = false;
    }

    // busy(true) always runs on the event thread. If the caller is already on it, the call is made
    // directly; otherwise the caller waits for it.
    if (SwingUtilities.isEventDispatchThread()) {
      busy(true);
    } else {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            busy(true);
          }
        });
      } catch (InterruptedException ie) {
        // After an interruption or a busy(true) failure, busy(false) is called. With CUSTOM_BUSY
        // and no override, that call throws too, so start exits before a worker is created.
        busy(false);
        AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, ie.getMessage(), ie);
      } catch (java.lang.reflect.InvocationTargetException ite) {
        busy(false);
        AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, ite.getMessage(), ite);
      }
    }
    // Reached only if the busy steps did not throw. Each start launches a separate worker thread.
    getSwingWorker().start();
  }
  
  /**
   * DO NOT OVERRIDE.<br>
   * Runs {@link #doFirstOnSwingThread()} on the event thread and waits for it,
   * then runs {@link #doOnBackgroundThread()} on the calling thread and returns its result.
   */
  protected final Object construct() {
    // Must run off the event thread, because invokeAndWait throws an Error there. Waiting makes
    // doFirstOnSwingThread finish before doOnBackgroundThread begins, even when it fails.
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          try {
            doFirstOnSwingThread();
          } catch (Throwable th) {
            AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "Error in doFirstOnSwingThread, Task <" + getName() + ">");
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, th.getMessage() == null ? "null" : th.getMessage(), th);
          }
        }
      });
    } catch (java.lang.reflect.InvocationTargetException t) {
      AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, t.getMessage() == null ? "null" : t.getMessage(), t);
    } catch (InterruptedException t) {
      AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, t.getMessage() == null ? "null" : t.getMessage(), t);
    }

    Object retval = null;
    try {
      // Any Throwable, Errors included, is logged and the result stays null.
      retval = doOnBackgroundThread();
    } catch (Throwable th) {
      AbstractSystemManager.getInstance().getLogger().log(Level.INFO, "Error in doOnBackgroundThread, Task <" + getName() + ">");
      AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, th.getMessage() == null ? "null" : th.getMessage(), th);
    }

    return retval;
  }

  /**
   * protected implementation - executed first during task execution.
   */
  protected void doFirstOnSwingThread() {
  
  }
  
  /**
   * protected implementation - executed second during
   * task execution.  I.E. such as an actual retrieval task.
   */
  protected Object doOnBackgroundThread() {
    // By default the task itself is returned as the result.
    return this;
  }
  
  /**
   * Called last on the event dispatch thread.<br>
   * Clears the busy state and marks the task as finished.
   */
  protected void doLastOnSwingThread() {
    // Overrides must call this implementation, or isFinished never becomes true.
    try {
      busy(false);
    } finally {
      // The finally block sets the finished flag even when busy(false) throws; that exception then
      // reaches CMPSwingWorker, which logs it.
      synchronized(_syncher) {
        _finished = true;
      }
    }
  }

  /**
   * returns true if the task finished successfully or not (error) and is no longer running.
   */
  public final boolean isFinished() {
    // The read is synchronized so that other threads see the flag written on the event thread.
    synchronized(_syncher) {
      return _finished;
    }
  }

  /**
   * The busy type determines what mechanism is used to on this object.
   * In addition to a type, this method may be implemented to further adjust the busy state
   * and admolish modifications to a UI during task execution.
   * <p><br>
   * NOTE: If this method is overridden, then all methods relating to busy cursor building
   * should not be done on the background thread.  Use <code>doFirstOnSwingThread()</code>
   * and <code>doLastOnSwingThread()</code> to perform the operations for setting/removing
   * a busy mode.<br>
   * This method is called before the background thread is dispatched and directly after
   * the last background method is called.
   * The <code>makeBusy</code> parameter is true - before the background thread is executed and
   * the parameter is false - right after the background thread finishes with the execution
   * of <code>doOnBackgroundThread()</code>
   * <p><br>
   * I.E. An ASI wild card task might look like:
   * <p><code><pre>
   * // tops off the push normal cursor call with enabling the cancel button in the dialog.
   * CMPTask task = new ASICMPTask() {
   *   protected void doFirstOnSwingThread() {
   *     // reset everything to full list.
   *     _targetASIBrain.setLDMUserSelection(_targetASIBrain.selectAllMembers());
   *   }
   *   
   *   protected Object doOnBackgroundThread() {
   *     // call the wild card callback.
   *     SASWildCardMatcher wCard = new SASWildCardMatcher() {   
   *       public final boolean reject(Object caller, String value) {
   *         return false;
   *       }
   *     };
   *     _targetASIBrain.setLDMUserWildCardSelection(wCard);
   *     return this;
   *   }
   *
   *   protected void doLastOnSwingThread() {
   *   }
   *   
   *   protected void busy(boolean busy) {
   *     CMPLdmBusyDialog.getInstance().enableCancel( true );
   *   }
   * };
   * task.start();
   * </pre></code></p>
   * @param makeBusy boolean
   * if the busy state should be "busy" or "not busy".
   */
  protected void busy(boolean makeBusy) {
    if (makeBusy) {
      switch (_busyType) {
        case CMPTask.CUSTOM_BUSY : {
          // Thrown from start before the worker is created, so the task never runs.
          throw new UnsupportedOperationException("CMPTask.busy(): CUSTOM_BUSY was selected, but busy(boolean) was not overridden!");
        }
        case CMPTask.DO_NOT_BUSY : {
          // do nothing...
          break;
        }
      }
    } else {
      switch (_busyType) {
        case CMPTask.CUSTOM_BUSY : {
          // Reached from doLastOnSwingThread, after the background work has already run.
          throw new UnsupportedOperationException("CMPTask.busy(): Task " + _name + " is using CUSTOM_BUSY but not overriding busy(boolean)!");
        }
        case CMPTask.DO_NOT_BUSY : {
          // do nothing. 
          break;
        }
      }
    }
  }
}
