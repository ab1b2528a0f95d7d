/*
 * Runs an Agenda's entries in order as a state machine driven by the scheduler. Each actions()
 * call first applies the state chosen by the previous call, then picks the following state and
 * schedules itself again with that step's delay. Entering TO_PROCESS_ENTRY takes the next entry,
 * and every state change notifies listeners. The entry iterator, current entry and pending state
 * are shared across these calls. suspend() and resume() take the pending step off the scheduler
 * and put it back.
 */
package com.ralnoro.analytics.simulation.schedule;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.UUID;

public class SchedulableAgenda extends Schedulable
{
  public static enum State
  {
    IDLE, STARTING, TO_PROCESS_ENTRY, PROCESSING_ENTRY, ENTRY_PROCESSED, ENDED
  }

  private UUID _uuid = UUID.randomUUID();
  private Agenda _agenda;
  private State _state = State.IDLE;
  private State _nextState = null;
  private double _startTime;
  private boolean _isSuspended;
  private ArrayList<SchedulableStateListener> _stateListeners = new ArrayList<SchedulableStateListener>();
  private ListIterator<AgendaEntry> _entryIterator;
  private AgendaEntry _currentEntry;

  public SchedulableAgenda(Agenda agenda)
  {
    _agenda = agenda;
    _entryIterator = agenda.getEntries().listIterator();
    _currentEntry = null;

    // A tie value of positive infinity makes DefaultScheduleList put this agenda before any item
    // due at the same time with a smaller value.
    setTieBreakingContext(new TieBreakingContext()
    {
      public double getTieBreakingValue()
      {
        return Double.POSITIVE_INFINITY;
      }
    });
  }

  @Override
  final void activate()
  {
    actions();
  }

  @Override
  final void passivate()
  {
  }

  @Override
  public void actions()
  {
    updateState();
    scheduleNextState();
  }

  /**
   * Only leaving an entry takes time. From ENTRY_PROCESSED, the next TO_PROCESS_ENTRY or ENDED
   * waits the finished entry's duration. From STARTING the current entry is null, so the wait is
   * 0. Example: entries of 3 and 5 started at t reach ENDED at t+8. After ENDED nothing more is
   * scheduled.
   */
  protected void scheduleNextState()
  {
    if (isSuspended()) return;

    _nextState = findNextState(getState());
    
    if (_nextState == null) return;
    
    double delay = 0;
    
    switch (_nextState)
    {
      case TO_PROCESS_ENTRY:
      {
        if (_currentEntry != null)
        {
          delay = _currentEntry.getDuration();
        }
      }
      break;

      case ENDED:
      {
        if (_currentEntry != null)
        {
          delay = _currentEntry.getDuration();
        }
      }
      break;
      
      default:
      break;
    }
    
    getScheduler().schedule(this, delay);
  }
  
  /**
   * STARTING and ENTRY_PROCESSED go to TO_PROCESS_ENTRY while entries remain and to ENDED
   * otherwise, so an empty agenda ends right after starting.
   */
  protected State findNextState(State currentState)
  {
    if (currentState == null) return null;
    
    State nextState = null;
    
    switch (currentState)
    {
      case PROCESSING_ENTRY:
        nextState = State.ENTRY_PROCESSED;
      break;
      
      case TO_PROCESS_ENTRY:
        nextState = State.PROCESSING_ENTRY;
      break;
      
      case ENDED:
        nextState = null;
      break;
      
      case IDLE:
        nextState = State.STARTING;
      break;
      
      case STARTING:
        if (_entryIterator.hasNext())
        {
          nextState = State.TO_PROCESS_ENTRY;
        }
        else
        {
          nextState = State.ENDED;
        }
      break;
      
      case ENTRY_PROCESSED:
        if (_entryIterator.hasNext())
        {
          nextState = State.TO_PROCESS_ENTRY;
        }
        else
        {
          nextState = State.ENDED;
        }
      break;

      default:
      break;
    }
      
    return nextState;
  }
  
  protected State getNextState()
  {
    return _nextState;
  }
  
  @Override
  void setTime(double time)
  {
    super.setTime(time);
    // A time given while the agenda is still IDLE becomes its start time.
    if (getState() == State.IDLE)
    {
      _startTime = time;
    }
  }
  
  protected final boolean isNextStateScheduled()
  {
    return _nextState != null;
  }
  
  public void suspend()
  {
    if (isSuspended()) return;
    
    _isSuspended = true;
    // _nextState is kept after the scheduler entry is removed, so resume() can put the same step
    // back.
    if (isNextStateScheduled())
    {
      getScheduler().remove(this);
    }
  }
  
  public void resume()
  {
    if (!isSuspended()) return;
    
    _isSuspended = false;
    if (isNextStateScheduled())
    {
      // The kept step waits only its remaining time, getTime() minus the current time, clamped to
      // 0. Due at 10 and resumed at 7, it waits 3; resumed at 12, it runs at once.
      double delay = getTime() - getScheduler().getCurrentTime();
      if (delay < 0) delay = 0;
      getScheduler().schedule(this, delay);
    }
    else
    {
      scheduleNextState();
    }
  }
  
  public boolean isSuspended()
  {
    return _isSuspended;
  }
  
  public UUID getUUID()
  {
    return _uuid;
  }
  
  public Agenda getAgenda()
  {
    return _agenda;
  }
  
  public double getStartTime()
  {
    return _startTime;
  }
  
  public void setStartTime(double newTime)
  {
    // States compare in enum order, so the start time can change only in IDLE or STARTING.
    if (getState() != null && getState().compareTo(State.STARTING) > 0)
    {
      throw new IllegalStateException("too late to change start time");
    }
    
    _startTime = newTime;
  }
  
  public AgendaEntry getCurrentEntry()
  {
    return _currentEntry;
  }
  
  protected void updateState()
  {
    // Nothing changes unless a different next state is pending, so a call without a new step fires
    // no event.
    if (_nextState != null && _state != _nextState)
    {
      State oldState = _state;
      _state = _nextState;
      _nextState = null;
      if (_state.equals(State.TO_PROCESS_ENTRY))
      {
        _currentEntry = _entryIterator.next();
      }
      else if (_state.equals(State.ENDED))
      {
        _currentEntry = null;
      }
      // The entry taken from the agenda's list gets refresh() and is then replaced by its clone(),
      // so later durations are read from that clone.
      if (_state.equals(State.TO_PROCESS_ENTRY) && _currentEntry != null)
      {
        _currentEntry.refresh();
        _currentEntry = _currentEntry.clone();
      }
      
      SchedulableStateEvent e = new SchedulableStateEvent(this, getState(), oldState);
      fireStateEvent(e);
    }
  }  
  
  public State getState()
  {
    return _state;
  }
  
  public void addStateListener(SchedulableStateListener l)
  {
    if (_stateListeners.indexOf(l) < 0)
      _stateListeners.add(l);
  }
  
  public void removeStateListener(SchedulableStateListener l)
  {
    _stateListeners.remove(l);
  }
  
  protected void fireStateEvent(SchedulableStateEvent e)
  {
    for (SchedulableStateListener listener : _stateListeners)
    {
      listener.stateChanged(e);
    }
  }
}
