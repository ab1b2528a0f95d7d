package com.ralnoro.analytics.simulation.schedule;

import java.util.ArrayList;
import java.util.Collection;

/**
	* Java version of the Simulation Scheduler
	*/
public final class Scheduler  
{
  /**
   * Scheduler State
   */
	public static enum State 
	{ 
    /** Ready to Run - */
    READY, 
    /** Running - the queue is being consumed */
    RUNNING, 
    /** Paused - scheduler is paused in different context*/
    PAUSED, 
    /** Simulation is completed - the queue is empty*/
    FINISHED, 
    /** Terminted - the queue is cleared for different reason*/
    TERMINATED, 
    /** Aborted - the scheduler aborted the siimulation */
    ABORTTED,
    /** Error Encountered - the scheduler encounted an error during simulation */
    ERROR };

  //--- private member variables

  private SchedulableList 
    _schedulableList;
	private SimClock 
    _clock;
  private boolean
    _isStopped;
  private State 
    _state,
    _lastState;
  private ArrayList
    _timeChangeListeners, _stateListeners;
  private TimeChangeEvent _timeChangeEvent;

  /**
   * Add Time Change Listener
   * 
   * @param	l - Time Change Listener
   */
  public void addTimeChangeListener(TimeChangeListener l) 
  {
    // Listeners are stored once. Adding the same listener again has no effect, and each one is
    // notified in the order it was added.
    if (!_timeChangeListeners.contains(l))
      _timeChangeListeners.add(l);
  }
  /**
   * Remove Time Change Listener
   *
   * @param		l - Time Change Listener
   */
  public void removeTimeChangeListener(TimeChangeListener l) 
  {
    _timeChangeListeners.remove(l);
  }
  /**
   * Add Scheduler State Listener
   * 
   * @param	l - Scheduler State Listener
   */
  public void addStateListener(SchedulerStateListener l) 
  {
    if (!_stateListeners.contains(l))
      _stateListeners.add(l);
  }
  /**
   * Remove Scheduler State Listener
   * 
   * @param	 l - Scheduler State Listener
   */
  public void removeStateListener(SchedulerStateListener l) 
  {
    _stateListeners.remove(l);
  }

  //--- from here: what the Scheduler does

  /**
   * Get Current Simulation Time
   * 
   * @return current simulation time in double
   */
	public double getCurrentTime() 
  { 
    return _clock.getTime(); 
  }

  /**
   * set current time
   * 
   * @param		time - time to set
   */
	void setCurrentTime(double time) 
  { 
    // The exact double comparison skips the listener calls when several schedulables share one
    // time. The same event object is reused for every notification.
    if (time == _clock.getTime())
      return;
    _clock.setTime(time); 
		if (_timeChangeListeners.size() > 0)
		{
			for (int i = 0; i < _timeChangeListeners.size(); i++)
				((TimeChangeListener) _timeChangeListeners.get(i)).timeChanged(_timeChangeEvent);
		}
  }

  /**
   * set schedulable list
   * 
   * @param	sl - schedulable list object
   */
  final void setSchedulableList(SchedulableList sl) 
  { 
    _schedulableList = sl; 
  }

  /**
   * get schedulable list association with the scheduler
   * 
   * @return SchedulableList
   */
  final SchedulableList getSchedulableList() 
  { 
    return _schedulableList; 
  }

  //--- from here: building blocks

  /**
   * * Schedule a Schedulable
   * 
   * @param	 s - a schedulable
   * @param	time - the time the schedulable will be scheduled
   * @throws	IllegalArgumentException - the Java IllegalArgumentException
   */
  public void schedule(Schedulable s, double time) 
  { 
    if (time < 0)
      throw new IllegalArgumentException("can't schedule for the past"); 
    s.setScheduler(this);
    // The time argument is a delay from the current clock, not an absolute time: with the clock at
    // 10 and time 2.5, the schedulable fires at 12.5. Negative delays are rejected above because
    // they would fall before the current time.
    s.setTime(time + getCurrentTime());
    _schedulableList.add(s);
  }
  /**
   * Reschedule a schedulable
   * 
   * @param	 s - a schedulable
   * @param time -time to schedule
   */
  public void reschedule(Schedulable s, double time) 
  { 
    // A schedulable whose time is at or after the clock is treated as still pending and removed
    // before it is scheduled again. One with an earlier time has already fired and is only added
    // again.
    if (s.getTime() >= getCurrentTime())
      remove(s);
    schedule(s, time);
  }
  /**
   * Remove a schedulable
   * 
   * @param	s - the schedulable to be removed
   */
  public void remove(Schedulable s) 
  { 
    _schedulableList.remove(s); 
  }
  /**
   * Remove all schedulables associated by tag
   * 
   * @param	tag - a tag
   * @return java collection of removed schedulables
   */
  public Collection<Schedulable> removeAllWithTag(Object tag) 
  { 
    return _schedulableList.removeAllWithTag(tag); 
  }
  /**
   * Schedule new schedulable in position before existing ones
   * 
   * @param	 sNew - new schedulable
   * @param	 sOld - existing schedulable
   */
  public void scheduleBefore(Schedulable sNew, Schedulable sOld) 
  { 
    throw new UnsupportedOperationException("yet to implement"); 
  }

  /**
   * Schedule new schedulable in position after existing ones
   * 
   * @param	 sNew - new schedulable
   * @param	 sOld -existing schedulable
   */
  public void scheduleAfter(Schedulable sNew, Schedulable sOld) 
  { 
    throw new UnsupportedOperationException("yet to implement"); 
  }
  /**
   * Reset the associated scheduler ---removing all schedulables on the schedulable list
   */
  public void reset() 
  { 
    // Setting _isStopped first makes a running dispatch loop stop at its next check. Resetting the
    // clock to 0 notifies time listeners.
    _isStopped = true;
    _schedulableList.removeAll(); 
    setCurrentTime(0);
    setState(State.READY);
  }
  /**
   * Terminate a simulation -at any executing status
   */
  public void terminate() 
  { 
    // Unlike reset and abort, this leaves _isStopped unchanged. A running loop then finds the list
    // empty, and the TERMINATED check keeps the state from becoming FINISHED.
    _schedulableList.removeAll();
    setState(State.TERMINATED);
  }
  /**
   * Abort a simulation -at exception and TERMINATE status
   */
  public void abort()
  {
    _isStopped = true;
    _schedulableList.removeAll();
    setState(State.ABORTTED);
  }

  /** Dispatch a simulation, execution from BEGIN to FINISH
   */
  public void dispatch()
  { 
    _isStopped = false;
    setState(State.RUNNING);
    do
    {
      Schedulable s;
      // The clock is advanced to the schedulable's time before activate, so activate sees its own
      // time as current. If the thread is interrupted, the schedulable already taken from the list
      // is not activated, and the loop falls through to the quit check.
      if (!_isStopped && (s = _schedulableList.removeFirst()) != null)
      {
        setCurrentTime(s.getTime());
        if (!Thread.currentThread().isInterrupted())
        {
          s.activate();
          continue;
        }
      }
      boolean toRepeat = false;
      // check if it's time to quit
      if (!_isStopped && _schedulableList.isEmpty() && !State.TERMINATED.equals(getState()))
      {
        // bkup current state of the scheduler
        State oldStateBackup = getState();
        // State listeners run inside setState and may schedule new work. If they do, the list is
        // no longer empty, so the previous state is restored and the loop dispatches again instead
        // of finishing.
        setState(State.FINISHED);
        // another check here to ensure the end of it
        if (!_schedulableList.isEmpty())
        {
          setState(oldStateBackup);
          toRepeat = true;
        }
      }
      if (!toRepeat)
        break;
    } while (true); // end of do - while (true)
    
  }
  /**
   * Pause a simulation 
   */
  public void pause() 
  { 
    _isStopped = true;
    // A finished or aborted scheduler keeps its state. The stop flag is still set.
    if (!isFinished() && !isAborted())
      setState(State.PAUSED);
  }
  /**
   * Resume a paused simulation
   */
  public void resume() 
  { 
    // Any state except ABORTTED restarts dispatching here, not only PAUSED.
    if (isAborted())
      return;
    if (!isPaused() ) { }
    
    setState(State.READY);
    _isStopped = false; 
    dispatch();
  }
  /**
   * Check if the scheduler is in READY state
   * @return true if that is
   */
  public boolean isReady() { return getState() == State.READY; }
  /**
   * Check if the scheduler is running a simulation
   * @return true if so
   */
  public boolean isRunning() { return getState() == State.RUNNING; }
  /**
   * Check if the scheduler is in paused status
   * @return true if its paused
   */
  public boolean isPaused() { return getState() == State.PAUSED; }
  /**
   * Check if the scheduler has been terminiated
   * @return true if yes
   */
  public boolean isTerminated() { return getState() == State.TERMINATED; }
  /**
   * Check if a simulation has been completed and coming to the end
   * @return true if yes
   */
  public boolean isFinished() { return getState() == State.FINISHED; }

  /**
   * Check if the simulation has been aborted
   * @return true if aborted
   */
  public boolean isAborted() { return getState() == State.ABORTTED; }
  /**
   * Get Scheduler state
   * @return State- enumreation
   */
  public final State getState(){ return _state; }
  /**
   * Set Scheduler state
   * @param newState- state to set
   */
  private synchronized void setState(State newState) 
  { 
    // Setting the same state again sends no event. Listeners are called while this scheduler's
    // monitor is held.
    if (_state == newState)
      return;
    State oldState = _state;
    _state = newState;
    if (!_stateListeners.isEmpty())
    {
      SchedulerStateEvent e = new SchedulerStateEvent(this, oldState, newState);
      for (int i = 0; i < _stateListeners.size(); i++)
        ((SchedulerStateListener)_stateListeners.get(i)).stateChanged(e);
    }
  }
  /**
   * Constructor for creating a Scheduler
   */
  public Scheduler()
  {
    _schedulableList = new DefaultScheduleList();
		_clock = new SimClock();
    _isStopped = true;
    _state = State.READY;
    _timeChangeListeners = new ArrayList();
    _stateListeners = new ArrayList();
    _timeChangeEvent = new TimeChangeEvent(this);
  }  
}
