package com.ralnoro.analytics.simulation.schedule;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.UUID;

/**
 * 
 * <code>SchedulableAgenda</code> is a class to provide timed control on ACTION(s).
 * 
 * <p> Java program example:<pre>
    public static void main( String[] args ) {
        // create objects
        DemoEntry entry1 = new DemoEntry( 3.0, new State( "a", 300 ));
        DemoEntry entry2 = new DemoEntry( 4.0, new State( "a", 400 ));
        DemoAgenda agenda = new DemoAgenda();
        SchedulableAgenda sa = new SchedulableAgenda( agenda );
        Scheduler scheduler = new Scheduler();
            
        // adding objects in proper order
        agenda.addAgendaEntry( entry1 );
        agenda.addAgendaEntry( entry2 );
        scheduler.schedule( sa, 0.0 );
        scheduler.dispatch();
    }
    protected static class DemoEntry extends AgendaEntry {
    
        public DemoEntry( double duration, State state ) {
            super( duration, state );
        }
    
        public State execute() {
            return (State)((State)getWorkObject()).clone(); //default implementation
        }
    }
    public static class State { 
    	private String _note;
    	private int _time;
    	
    	public State( String note, int time ) { _note = note; _time = time; }
    	public String getNote() { return _note; }
    	public int getTime() { return _time; }
    }
    protected static class DemoAgenda extends Agenda {
    
        public DemoAgenda() {
            super();
        }
    
        public AgendaEntry getCurrentEntry() {
            AgendaEntry entry = super.getCurrentEntry();
            if( !entry.getState().equals( SchedulableAgenda.State.ENDED )) {
                System.out.println( "  executing: " + MessageFormat.format( " at time={0}, with duration={1}", new Object[]{ Double.valueOf( scheduler.getCurrentTime()), Double.valueOf( entry.getDuration())}));
            }
            return entry;
        }
    
        public void schedule( Schedulable schedulable ) {
            System.out.println( "number of entries scheduled: " + getEntries().size());
            super.schedule( schedulable );
        }
    }
 </pre></p>
 * <p> In the above example, the work objects for the instances of the AgendaEntries are <code>State</code> instances; 
 * and, the label-states of the instance of <code>SchedulableAgenda</code> is <CODE>SchedulableAgenda.IDLE, SchedulableAgenda.STARTING, 
 * SchedulableAgenda.TO_PROCESS_ENTRY,</CODE> <CODE>SchedulableAgenda.PROCESSING_ENTRY, SchedulableAgenda.ENTRY_PROCESSED, and 
 * SchedulableAgenda.ENDED</CODE>.</p>
 */
public class SchedulableAgenda extends Schedulable {
	/**
	 * Declaration order is significant: setStartTime compares states with compareTo, so only IDLE
	 * and STARTING count as early enough to change the start time.
	 */
	public static enum State {
		IDLE,
		STARTING,
		TO_PROCESS_ENTRY,
		PROCESSING_ENTRY,
		ENTRY_PROCESSED,
		ENDED
	}
	
	private UUID _uuid = UUID.randomUUID();
	private Agenda _agenda;
	/**
	 * Created once in the constructor. Entries are taken in list order, one per TO_PROCESS_ENTRY,
	 * and are never revisited.
	 */
	private ListIterator<AgendaEntry> _entryIterator;
	
	private State _state = State.IDLE;
	/**
	 * A non-null value means a step is planned. It stays set while suspended so that resume can
	 * restore the pending step, and updateState clears it once applied.
	 */
	private State _nextState = null;
	private double _startTime;
	private boolean _isSuspended;
	
	private AgendaEntry _currentEntry;
	
	private ArrayList<SchedulableStateListener> _stateListeners = new ArrayList<SchedulableStateListener>();

    /**
     * Constructs a new instance. 
     * @param agenda the assigned agenda.
     * @throws NullPointerException if the agenda is null.
     */
    public SchedulableAgenda( Agenda agenda ) {
        super();
        _agenda = agenda;
        // A null agenda fails here with NullPointerException.
        _entryIterator = agenda.getEntries().listIterator();
        _currentEntry = null;
        
        //default is raw: no tie breaking capability
        //updating a schedule entry does not change the order of the entries 
        setTieBreakingContext( new TieBreakingContext() {
        	public double getTieBreakingValue() { return Double.POSITIVE_INFINITY; }
        });
    }

    /*
     * Relies on the scheduler to trigger the execution of actions()
     * @see com.ralnoro.analytics.simulation.schedule.Schedulable#activate()
     */
    final void activate() {
    	actions();
    }
    
    /*
     * passivate() not applicable in this implementation
     * @see com.ralnoro.analytics.simulation.schedule.Schedulable#passivate()
     */
    final void passivate() { }

    /**
     * Overriding method to update state and to schedule next state; thus, updating current entry if any.
     * @see com.ralnoro.analytics.simulation.schedule.Schedulable#actions()
     */
    public void actions() {
    	// Order matters: findNextState reads the state that updateState has just applied. Swapping
    	// these calls would plan from the previous state.
    	updateState();
    	scheduleNextState();
    }

    /**
     * Calculates and schedule the next state.
     */
    protected void scheduleNextState() {
    	// While suspended nothing is planned. If a state listener suspends during updateState,
    	// _nextState stays null, and resume then calls this method to plan the step.
    	if( isSuspended()) return;
    	_nextState = findNextState( getState());
    	// Null only after ENDED, so the agenda is not rescheduled and drops out of the scheduler.
    	if( _nextState == null ) return;

    	// Each entry's duration is charged as the wait after its ENTRY_PROCESSED. Durations 3.0
    	// and 4.0 scheduled at 0.0 give TO_PROCESS_ENTRY at 0.0 and 3.0, and ENDED at 7.0. All
    	// other steps fire at the same instant.
    	double delay = 0.0;
    	
    	//find delay
    	switch( _nextState ) {
    	case TO_PROCESS_ENTRY:
    		if( _currentEntry != null ) delay = _currentEntry.getDuration(); //delay of previous entry
    		break;
    	case ENDED:
    		if( _currentEntry != null ) delay = _currentEntry.getDuration(); //delay of previous entry
    		break;
    	}
    	// A negative entry duration makes Scheduler.schedule throw IllegalArgumentException.
    	getScheduler().schedule( this, delay );
    }
    
    /**
     * Finds the next state.
     * @param currentState the current state.
     * @return the available next state; <code>null</code> when no any.
     */
    protected State findNextState( State currentState ) {
    	if( currentState == null ) return null;

    	State nextState = null;
    	switch( currentState ) {
    	case IDLE:
    		nextState = State.STARTING;
    		break;
    	case STARTING:
    		// An empty agenda goes straight from STARTING to ENDED with zero delay.
    		if( _entryIterator.hasNext()) nextState = State.TO_PROCESS_ENTRY;
    		else nextState = State.ENDED;
    		break;
    	case TO_PROCESS_ENTRY:
    		nextState = State.PROCESSING_ENTRY;
    		break;
    	case PROCESSING_ENTRY:
    		nextState = State.ENTRY_PROCESSED;
    		break;
    	case ENTRY_PROCESSED:
    		if( _entryIterator.hasNext()) nextState = State.TO_PROCESS_ENTRY;
    		else nextState = State.ENDED;
    		break;
    	case ENDED:
    		nextState = null;
    		break;
    	}
    	return nextState;
    }
    
    /**
     * Returns the scheduled next state; should be available in most cases.
     * @return the next state if available; otherwise, null.
     */
    protected State getNextState() {
    	return _nextState;
    }
    
    /*
     * Overriding to record the start time while still idle.
     * @see com.ralnoro.analytics.simulation.schedule.Schedulable#setTime(double)
     */
    void setTime( double time ) {
    	super.setTime( time );
    	// Every scheduling while still IDLE overwrites the start time, including a value given to
    	// setStartTime earlier. The first two schedulings both happen while IDLE.
    	if( getState() == State.IDLE ) _startTime = time;
    }
    
    /**
     * Gets whether the next state is already scheduled.
     * @return true if already scheduled; false, otherwise.
     */
    protected final boolean isNextStateScheduled() {
    	// Also true while suspended: suspend removes the scheduler entry but keeps _nextState.
    	return _nextState != null;
    }
    
    /**
     * Suspends its schedule, if in effect.
     */
    public void suspend() {
    	if( isSuspended()) return;
    	_isSuspended = true;
    	// Only the scheduler entry is removed. _nextState and getTime() are kept so that resume
    	// can restore the planned instant.
    	if( isNextStateScheduled()) getScheduler().remove( this );
    }
    
    /**
     * Resumes its schedule, if suspended.
     */
    public void resume() {
    	if( !isSuspended()) return;
    	_isSuspended = false;
    	
    	//plan to schedule or assume scheduled earler and only the schedule is removed (_nextState not removed)
    	if( isNextStateScheduled()) {
    		// Remaining wait to the planned instant. If planned for 10.0 and resumed at 6.0, the
    		// delay is 4.0. If resumed at 12.0, the delay is -2.0, clamped to 0.0 below.
    		double delay = getTime() - getScheduler().getCurrentTime(); //assumed that _nextState was scheduled with events occurred 
    		
    		//negative delay would result in exception  
    		if( delay < 0.0 ) delay = 0.0;
    		getScheduler().schedule( this, delay );
    	}
    	else scheduleNextState();
    }
    
    /**
     * Gets whether it is suspended.
     * @return <code>true</code> if suspended; <code>false</code>, otherwise.
     */
    public boolean isSuspended() {
    	return _isSuspended;
    }
    
    /**
     * Two instances have same value of UUID if, and only if, they are identical.
     * @return the Universally Unique Identifier generated for this instance.
     */
    public UUID getUUID() {
    	return _uuid;
    }

    /**
     * Retrieves the agenda for this instance.
     * @return the assigned agenda.
     */
    public Agenda getAgenda() {
    	return _agenda;
    }
    
    /**
     * Retrieves the start time for this instance.
     * @return the start time.
     */
    public double getStartTime() {
    	return _startTime;
    }

    /**
     * Sets the start time of this instance.  Consistent with Scheduler control, 
     * the start time should be modifiable any time between state IDLE to STARTING.
     * @throws IllegalStateException if the current state is not equal or prior to the state STARTING.
     */
    public void setStartTime( double newTime ) {
    	if( getState() != null && getState().compareTo( State.STARTING ) > 0 ) throw new IllegalStateException( "too late to change start time" );
    	_startTime = newTime;
    }

    /**
     * Retrieves the most of the time the current entry if any.  Exceptions could be
     * when the current state is one of STARTING, ENTRY_PROCESSED, and ENDED.  The current task
     * could have just been finished while the selection of the next entry to be executed is being calculated.
     * @return the current entry; <code>null</code> after the current entry is ended/ended while next is waiting for selection.
     */
    public AgendaEntry getCurrentEntry() {
    	return _currentEntry;
    }
    
    /**
     * Updates state and updates current entry.
     */
    protected void updateState() {
    	// On the first activation nothing is planned yet, so the state stays IDLE and only
    	// scheduleNextState acts.
    	if( _nextState == null || _state == _nextState ) return;

    	State oldState = _state;
    	_state = _nextState;
    	// Cleared so that isNextStateScheduled is false until scheduleNextState plans again.
    	_nextState = null;
    	
    	//update current entry
    	// This cannot run out of entries, because findNextState returns TO_PROCESS_ENTRY only
    	// when hasNext is true. The entry becomes current when its TO_PROCESS_ENTRY fires, after
    	// the previous entry's wait.
    	if(_state.equals(State.TO_PROCESS_ENTRY)) _currentEntry = _entryIterator.next(); //move to next entry
    	else if(_state.equals(State.ENDED)) _currentEntry = null; //set to null at last state since getCurrentEntry would return another entry
    	if(_state.equals(State.TO_PROCESS_ENTRY) && _currentEntry != null) {
    		// The current entry is refreshed and then replaced by whatever clone() returns. The
    		// iterator keeps walking the agenda's own list.
    		_currentEntry.refresh();
    		_currentEntry = _currentEntry.clone();
    	}

    	SchedulableStateEvent e = new SchedulableStateEvent( this, _state, oldState );
    	// Listeners run synchronously, before the next state is planned.
    	fireStateEvent( e );
    }

    /**
     * @return SchedulableAgenda.IDLE, SchedulableAgenda.STARTING, SchedulableAgenda.TO_PROCESS_ENTRY,
     * SchedulableAgenda.PROCESSING_ENTRY, SchedulableAgenda.ENTRY_PROCESSED, SchedulableAgenda.ENDED.
     */
    public State getState() { 
    	return _state; 
    }
    
    /**
     * Registers a new state listener.
     * @param l the non-null listener.
     */
    public void addStateListener( SchedulableStateListener l ) {
    	// Duplicates, as judged by equals, are ignored.
    	if( _stateListeners.indexOf( l ) < 0 ) _stateListeners.add( l );
    }
    
    /**
     * Removes state listener.
     * @param l the listener to be removed.
     */
    public void removeStateListener( SchedulableStateListener l ) {
    	_stateListeners.remove( l );
    }

    /**
     * Triggers state change event.
     * @param e the event.
     */
    protected void fireStateEvent( SchedulableStateEvent e ) {
    	// Listeners must not add or remove listeners from stateChanged. The for-each over an
    	// ArrayList would throw ConcurrentModificationException.
    	for( SchedulableStateListener listener: _stateListeners )
    		listener.stateChanged( e );
    }
}
