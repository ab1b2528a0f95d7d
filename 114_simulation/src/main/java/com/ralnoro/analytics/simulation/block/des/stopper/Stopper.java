/*
 * Stops the simulation on demand and reports when it ended. A push or a null message on the input
 * schedules a StoppingEvent with zero delay, unless the value is Boolean.FALSE. When that event
 * runs, it records the current time as both warn time and stop time, terminates the scheduler and
 * logs the termination. If either time output is connected, start also registers a scheduler state
 * listener. That listener captures the end time when a run finishes or is terminated in some other
 * way. postRun, terminate, the listener itself and the stopping event all remove it again.
 */
package com.ralnoro.analytics.simulation.block.des.stopper;

import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.schedule.DefaultTieBreakingContext;
import com.ralnoro.analytics.simulation.schedule.Scheduler;
import com.ralnoro.analytics.simulation.schedule.SchedulerStateEvent;
import com.ralnoro.analytics.simulation.schedule.SchedulerStateListener;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.schedule.TieBreakingContext;

import java.util.logging.Level;

/**
 * Stopper DES block.
 * When it is triggered through its input signal, the block schedules an event that terminates the simulation.
 */

public class Stopper extends Block
{
	public static final String BLOCK_NAME = "Stopper";
	/**
	 * Name of in port
	 */
	public static final String IN_SIGNAL = "InSignal";

	public static final String OUT_STOP_TIME = "OutStopTime";
	
	public static final String OUT_WARN_TIME = "OutWarnTime";
	
	/**
	 * The rank orders this block's events against others at the same time. Every event copies the
	 * tie-breaking context current when it is constructed.
	 */
	private double _rank = Double.POSITIVE_INFINITY;
	private TieBreakingContext _tieBreaker = new DefaultTieBreakingContext( _rank );
	
	//Logging Message Constants
	public static final String SIMULATION_TERMINATED = "simulation.terminated.log.txt";

	private boolean _isStopped = false;

    //The warn time is the time when the stopper will issue a warning that it will stop soon
	private Double _warnTime;
    //The stop time is the time the stopper actually gets to stop the simulation
	private Double _stopTime;

	protected InPort _inSignal;

	protected OutPort _outWarnTime;
	protected OutPort _outStopTime;

	public Stopper()
	{
		this(BLOCK_NAME);
	}

	public Stopper(String name)
	{
		super(name);
		initializeBlock();
	}

	protected void initializeBlock()
	{
		addInPort(_inSignal = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN));
		addOutPort(_outWarnTime = new DefaultOutPort(OUT_WARN_TIME, Port.NUMBER));
		addOutPort(_outStopTime = new DefaultOutPort(OUT_STOP_TIME, Port.NUMBER));
	}

	@Override
	public void start()
	{
		super.start();
        	// The listener only pushes to the time outputs, so it is registered only when one of
        	// them has a connection. The NaN reset then counts as "not stopped" for isStopped.
        	if ( (_outStopTime.getConnectionCount()>0)||
        		 (_outWarnTime.getConnectionCount()>0)){
        	   getExperiment().getScheduler().addStateListener(_finishListener);
        	   setWarnTime(Double.NaN);
        	   setStopTime(Double.NaN);
        	}
	}

	@Override
	public void postRun()
	{
		super.postRun();
		if( (getExperiment()!= null) && (getExperiment().getScheduler()!= null)){
			getExperiment().getScheduler().removeStateListener(_finishListener);
		}
	}

	@Override
	public void terminate(){
		if( (getExperiment()!= null) && (getExperiment().getScheduler()!= null)){
			 getExperiment().getScheduler().removeStateListener(_finishListener);
		}
		super.terminate();
	}

	/**
	 * The rank used to break ties among multiple events that occur at the same
	 * time.
	 */
	@FactorDescription(name = "RankValue", role = FactorRoleType.CONTINUOUS, type = FactorValueType.DOUBLE, valueLevels = { "0.0",
	"Infinity" }, defaultValue = "0.0")
	public void setRankValue(double rank)
	{
		// An equal rank returns early, so the context is not rebuilt. NaN never equals itself, so
		// setting NaN always builds a new context.
		if (getRankValue() == rank)
		{
			return;
		}
		_rank = rank;
		_tieBreaker = new DefaultTieBreakingContext(_rank);
	}

        public double getRankValue() {
          return _rank;
        }

	public boolean isStopped() {
	   // Null before any start, NaN after the reset, and negative infinity all count as not
	   // stopped. A stop time of 12.5 makes this true.
	   return _stopTime != null && !Double.isNaN(_stopTime) && _stopTime != Double.NEGATIVE_INFINITY;
        }

	/**
	 * The value is pushed at once, so connected blocks see every change, including the NaN reset
	 * at start.
	 */
	protected void setStopTime(double time){
		_stopTime = time;
		_outStopTime.push(_stopTime);
	}

	protected double getStopTime(){
		return _stopTime;
	}

	protected void setWarnTime(double time){
		_warnTime = time;
		_outWarnTime.push(_warnTime);
	}

	protected double getWarnTime(){
		return _warnTime;
	}

	/**
	 * The listener removes itself on the first FINISHED or TERMINATED state, so the times are
	 * recorded only once even if both states follow each other.
	 */
	private SchedulerStateListener _finishListener = new SchedulerStateListener(){
        @Override
        public void stateChanged(SchedulerStateEvent e){
            if ( (Scheduler.State.FINISHED.equals(e.getNewState())) ||
                 (Scheduler.State.TERMINATED.equals(e.getNewState())) ){
                 //only set the stop time once
                 Scheduler scheduler = getExperiment().getScheduler();
                 scheduler.removeStateListener(this);
                 
                 if (_outWarnTime.getConnectionCount()>0){
                     setWarnTime(getExperiment().getCurrentTime()); 
                 }
                 if (_outStopTime.getConnectionCount()>0){
                    // The stop time is written only if the scheduler itself confirms it is
                    // finished or terminated. The warn time above is written without this check.
                    if (scheduler.isFinished() || scheduler.isTerminated()) {
                        setStopTime(getExperiment().getCurrentTime());
                    }
                 }
                }
        } 
    };

	/**
	 * Each event is tagged with the owning block and keeps the context built from the rank at
	 * construction. A later setRankValue does not change events that are already scheduled.
	 */
	private abstract class StopperEvent extends SimEvent	{

		protected StopperEvent() {
			super();
			setTag(Stopper.this);
			setTieBreakingContext(_tieBreaker);
		}
	}

	private class WarningEvent extends StopperEvent {
		@Override
		public void actions() {
			//when this event action executes the time will be set
			double time = getExperiment().getCurrentTime();
                        setWarnTime(time);
			if (time < getExperiment().getCurrentTime()) {
			}
		}
	}
    
    private class StoppingEvent extends StopperEvent {
	@Override
	public void actions() {
			//when this event action executes the time will be set
			double time = getExperiment().getCurrentTime();
            setWarnTime(time);
			// The listener is removed before terminate(). Otherwise the TERMINATED state change
			// would make the listener push the times a second time.
			getExperiment().getScheduler().removeStateListener(_finishListener);
			getExperiment().getScheduler().terminate();
			setStopTime(time);
			String msg = getResourceString(SIMULATION_TERMINATED);
			getExperiment().getLogger().log(new SimLogRecord(Level.INFO, msg, Stopper.this, getExperiment().getCurrentTime()));
		}
	}

	@PortMessageHandler(portNames = IN_SIGNAL)
	public void onInSignal(Message msg)
	{
		// A null message reads the value stored on the port, and a push reads the message cookie.
		// Any value except Boolean.FALSE triggers the stop, including null. For example, a TRUE
		// cookie schedules a StoppingEvent at delay 0.0, which runs at the current time and is
		// ordered by rank.
		if (msg == null || "push".equals(msg.getType()))
		{
			Object value;
			if(msg == null)
				value = _inSignal.getValue();
			else
				value = msg.getCookie();
			if(!Boolean.FALSE.equals(value))
				getExperiment().getScheduler().schedule(new StoppingEvent(), 0.0); 
			if(msg != null)
				msg.setReturnType("notify");
		}
		else if("want_to_push".equals(msg.getType())){
			msg.setReturnType("need_to_pull");
		}
	}

	@PortMessageHandler(portNames = OUT_STOP_TIME)
	public void onOutStopTime(Message msg){
		// A request on the stop-time port is answered by setting the port to the stored stop time.
		_outStopTime.setValue(getStopTime());
    }

}
