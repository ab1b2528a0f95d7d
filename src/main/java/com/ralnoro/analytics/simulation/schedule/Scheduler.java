package com.ralnoro.analytics.simulation.schedule;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * <code>Scheduler</code> is a controller for all Schedulable instances.
 * </br>For example:
 * <pre>
    private static class DemoAgenda extends Agenda {
		public DemoAgenda() {
	 	   super();
		}
		public AgendaEntry getCurrentEntry() {
			AgendaEntry entry = super.getCurrentEntry();
			if( !entry.getState().equals( SchedulableAgenda.State.ENDED )) {
				System.out.println( "  executing: " + MessageFormat.format( " at time={0}, with duration={1}",
					new Object[]{ Double.valueOf( _scheduler.getCurrentTime()), Double.valueOf( entry.getDuration())}));
			}
			return entry;
		}
		public void schedule( Schedulable schedulable ) {
			System.out.println( "number of entries scheduled: " + getEntries().size());
			super.schedule( schedulable );
		}
	}
	public static void main( String[] args ) {
		DemoAgenda agenda = new DemoAgenda();
		DemoEntry entry1 = new DemoEntry( 3.0, new State( "a", 300 ));
		agenda.addAgendaEntry( entry1 );
		System.out.println("first run...");
		Agenda agenda2 = new AutoRefreshingAgenda( agenda );
		SchedulableAgenda schedule2 = new SchedulableAgenda( agenda2 );
		Scheduler scheduler = new Scheduler();
		scheduler.schedule( schedule2, 0.0 );
		scheduler.dispatch();
	}
	protected static class State {
		private String _note;
		private int _time;
		
		public State( String note, int time ) {
			_note = note;
			_time = time;
		}
		
		public String getNote() {
			return _note;
		}
		
		public int getTime() {
			return _time;
		}
	}
	
	static private class DemoEntry extends AgendaEntry {

		public DemoEntry( double duration, State task ) {
			super( duration, task );
		}
		public State execute() {
			return null;
		}
	}
 *  </pre>
 */
public final class Scheduler {
	//debug mode
	private boolean DEBUG = false;
	
	//schedulable list
	private SchedulableList _schedulableList = new DefaultScheduleList();
	
	//sim clock
	private SimClock _clock = new SimClock();
	
	//state management
	public static enum State {
		READY,
		RUNNING,
		PAUSED,
		FINISHED,
		TERMINATED,
		ABORTTED,
		ERROR
	}
	/**
	 * True whenever no dispatch loop should continue. pause, abort and reset set it, and the loop
	 * exits after the current activation returns.
	 */
	private boolean _isStopped = true;
	private State _state = State.READY;
	private State _lastState;
	
	//time and state change listeners
	private ArrayList _timeChangeListeners = new ArrayList();
	/**
	 * Both lists are walked by index with the size re-read each step. A listener added during
	 * notification is called in the same pass, and a removal can skip the next listener.
	 */
	private ArrayList _stateListeners = new ArrayList();
	
	//timeChangeEvent
	private TimeChangeEvent _timeChangeEvent = new TimeChangeEvent( this );
	
	/**
	 * Constructs a new scheduler.
	 */
	public Scheduler() {
		//do nothing
	}
	
	/**
	 * Adds a time change listener.
	 * @param l the time change listener.  Nothing happens if it is already registered.
	 */
	public void addTimeChangeListener( TimeChangeListener l ) {
		if( !_timeChangeListeners.contains( l )) _timeChangeListeners.add( l );
	}
	
	/**
	 * Removes the time change listener.
	 * @param l the time change listener.
	 */
	public void removeTimeChangeListener( TimeChangeListener l ) {
		_timeChangeListeners.remove( l );
	}
	
	/**
	 * Adds a new scheduler state listener.
	 * @param l the state listener to be added.
	 */
	public void addStateListener( SchedulerStateListener l ) {
		if( !_stateListeners.contains( l )) _stateListeners.add( l );
	}
	
	/**
	 * Removes the scheduler state listener.
	 * @param l the state listener to be removed.
	 */
	public void removeStateListener( SchedulerStateListener l ) {
		_stateListeners.remove( l );
	}
	
	/**
	 * Retrieves the current time.
	 * @return the current time.
	 */
	public double getCurrentTime() {
		return _clock.getTime();
	}
	
	void setCurrentTime( double time ) {
		// No event fires when the time is unchanged, so several schedulables at one instant yield
		// a single time change.
		if( time == _clock.getTime()) return;
		
		_clock.setTime( time );
		if( _timeChangeListeners.size() > 0 )
			for( int i=0; i<_timeChangeListeners.size(); i++ )
				((TimeChangeListener)_timeChangeListeners.get( i )).timeChanged( _timeChangeEvent );
	}
	
	final void setSchedulableList( SchedulableList sl ) {
		_schedulableList = sl;
	}
	
	final SchedulableList getSchedulableList() {
		return _schedulableList;
	}

	/**
	 * Schedules a Schedulable at a given interval from the current time.
	 * @param s the Schedulable to be scheduled.
	 * @param time since the current time.
	 * @throws IllegalArgumentException when the scheduled time is for the past.
	 */
	public void schedule( Schedulable s, double time ) {
		// The time is a delay, not an absolute time. At clock 5.0, schedule(s, 2.5) sets
		// s.getTime() to 7.5.
		if( time < 0.0 ) throw new IllegalArgumentException( "can't schedule for the past" );
		
		s.setScheduler( this );
		s.setTime( time + getCurrentTime());
		_schedulableList.add( s );
	}
	
	/**
	 * Reschedules a Schedulable at a new interval.  
	 * Same as <code>remove()</code> and then <code>schedule()</code>.
	 * @param s the Schedulable.
	 * @param time since the current time.
	 * @see #remove(Schedulable)
	 * @see #schedule(Schedulable,double)
	 */
	public void reschedule( Schedulable s, double time ) {
		// Removal is skipped when the schedulable's time is earlier than the clock.
		if( s.getTime() >= getCurrentTime()) remove( s );
		schedule( s, time );
	}
	
	/**
	 * Removes the given Schedulable.
	 * @param s the Schdulable to be removed.
	 */
	public void remove( Schedulable s ) {
		_schedulableList.remove( s );
	}
	
	/**
	 * Removes all instances containing the given tag.
	 * @param tag the tag
	 * @return the list of instances removed
	 * @see SchedulableList#removeAllWithTag(Object)
	 */
	public Collection<Schedulable> removeAllWithTag( Object tag ) {
		return _schedulableList.removeAllWithTag( tag );
	}

	/**
	 * Schedules a new Schedulable to the position right before a given Schedulable.
	 * @param sNew the new Schedulable.
	 * @param sOld the existing schedulable.
	 * @throws UnsupportedOperationException always.
	 */
	public void scheduleBefore( Schedulable sNew, Schedulable sOld ) {
		throw new UnsupportedOperationException( "yet to implement" );
	}
	
	/**
	 * Schedules a new Schedulable to the position right after a given Schedulable.
	 * @param sNew the new Schedulable.
	 * @param sOld the existing schedulable.
	 * @throws UnsupportedOperationException always.
	 */
	public void scheduleAfter( Schedulable sNew, Schedulable sOld ) {
		throw new UnsupportedOperationException( "yet to implement" );
	}
	
	/**
	 * Removes all Schedulables, resets the time to zero and the state to READY.
	 */
	public void reset() {
		// Setting the flag also ends a dispatch loop that is running.
		_isStopped = true;
		_schedulableList.removeAll();
		
		setCurrentTime( 0.0 );
		setState( State.READY );
	}

	/**
	 * Stops the scheduler and all the Schedulables.
	 */
	public void terminate() {
		// _isStopped is not set. The loop drains the now-empty list, and the TERMINATED check
		// keeps the state from becoming FINISHED. dispatch then refuses to run until reset.
		_schedulableList.removeAll();
		setState( State.TERMINATED );
	}

	/**
	 * Aborts the scheduling immediately and removes all Schedulables. This could leave
	 * the execution to undefined state.
	 */
	public void abort() {
		_isStopped = true;
		_schedulableList.removeAll();
		setState( State.ABORTTED );
	}

	/**
	 * Starts ellapsing time and dispatches the Schedulables.
	 */
	public void dispatch() {		
		// Running again from FINISHED continues from the current clock, which is not reset.
		if( !isReady() && !isFinished()) throw new IllegalStateException( "Scheduler is not ready" );

		Schedulable s;
		_isStopped = false;
		setState( State.RUNNING );
		boolean toRepeat;
		do {
			while( !_isStopped && (s = _schedulableList.removeFirst()) != null ) {
				// The clock jumps to each removed schedulable's time before activation. It only
				// moves forward if removeFirst returns items in time order.
				setCurrentTime( s.getTime());
				if( DEBUG ) System.out.println( "scheduler continue: " + getCurrentTime());
				s.activate();
				if( DEBUG ) System.out.println( "scheduler resume: " + getCurrentTime());
			}

			toRepeat = false;
			if( !_isStopped && _schedulableList.isEmpty() && !State.TERMINATED.equals( getState())) {
				State oldStateBackup = getState();
				// The state becomes FINISHED only when the list drained without a stop and the
				// scheduler was not terminated.
				setState( State.FINISHED );
				//listeners may schedule more actions when notified of the finished state
				if( !_schedulableList.isEmpty()) {
					// Listeners see FINISHED, then the old state again (normally RUNNING), and
					// dispatching repeats.
					setState( oldStateBackup );
					toRepeat = true;
				}
			}
		} while( toRepeat );
	}
	
	/**
	 * Pauses ellapsing time all the Schedulables.
	 */
	public void pause() {
		if( !isRunning()) throw new IllegalStateException( "Scheduler is not running" );

		// This does not interrupt the current activation. dispatch returns after it, leaving the
		// state PAUSED.
		_isStopped = true;
		setState( Scheduler.State.PAUSED );
	}

	/**
	 * Resumes ellapsing time and continues the dispatch of Schedulables.
	 */
	public void resume() {
		if( !isPaused()) throw new IllegalStateException( "Scheduler is not paused" );
		
		// Passing through READY satisfies dispatch's precondition. Listeners see PAUSED, READY,
		// then RUNNING.
		setState( Scheduler.State.READY );
		_isStopped = false;
		
		dispatch();
	}

	/**
	 * @return <code>true</code> when its state is <code>READY</code>; <code>false</code>, otherwise.
	 */
	public boolean isReady() {
		return getState() == State.READY;
	}
	
	/**
	 * @return <code>true</code> when its state is <code>RUNNING</code>; <code>false</code>, otherwise.
	 */
	public boolean isRunning() {
		return getState() == State.RUNNING;
	}
	
	/**
	 * @return <code>true</code> when its state is <code>PAUSED</code>; <code>false</code>, otherwise.
	 */
	public boolean isPaused() {
		return getState() == State.PAUSED;
	}
	
	/**
	 * @return <code>true</code> when its state is <code>TERMINATED</code>; <code>false</code>, otherwise.
	 */
	public boolean isTerminated() {
		return getState() == State.TERMINATED;
	}
	
	/**
	 * @return <code>true</code> when its state is <code>FINISHED</code>; <code>false</code>, otherwise.
	 */
	public boolean isFinished() {
		return getState() == State.FINISHED;
	}
	
	/**
	 * @return <code>true</code> when its state is <code>ABORTTED</code>; <code>false</code>, otherwise.
	 */
	public boolean isAborted() {
		return getState() == State.ABORTTED;
	}
	
	/**
	 * @return the state: State.READY, State.RUNNING, State.PAUSED, State.FINISHED, 
	 * State.TERMINATED, State.ABORTTED, or State.ERROR.
	 */
	public final State getState() {
		return _state;
	}
	
	/**
	 * Sets its state to one of State.READY, State.RUNNING, State.PAUSED, State.FINISHED,
	 * State.TERMINATED, State.ABORTTED, and State.ERROR, notifying the state listeners on change.
	 * @param newState the new state.
	 */
	synchronized private void setState( State newState ) {
		// Listeners are notified only on a real change, while this scheduler's lock is held.
		if( _state == newState ) return;

		State oldState = _state;
		_state = newState;
		
		if( !_stateListeners.isEmpty()) {
			SchedulerStateEvent e = new SchedulerStateEvent( this, oldState, newState );
			
			for( int i=0; i<_stateListeners.size(); i++ )
				((SchedulerStateListener)_stateListeners.get( i )).stateChanged( e );
		}
	}
}
