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
 * Stops the simulation when InSignal receives any value other than false, and reports the warning
 * and stop times on its two output ports.
 */
public class Stopper extends Block {

	public final static String BLOCK_NAME = "Stopper";

	/**
	* Port name: signal to stop simulation
	* <br>Port data type: <code>Port.BOOLEAN</code>
	*/
	 public final static String IN_SIGNAL = "InSignal";

	/**
	* Port name: warning time event
	* <br>Port data type: <code>Port.NUMBER</code>
	*/
	public final static String OUT_WARN_TIME = "OutWarnTime";

	/**
	* Port name: stopping time event
	* <br>Port data type: <code>Port.NUMBER</code>
	*/
	public final static String OUT_STOP_TIME = "OutStopTime";

	/**
	 * Default rank value
	 */
	private double _rank = Double.POSITIVE_INFINITY;
	/**
	 * The context captures the rank when it is built, so setRankValue must build a new one
	 * whenever the rank changes.
	 */
	private TieBreakingContext _tieBreaker = new DefaultTieBreakingContext(_rank);

	/**
	 * Simulation terminated message key
	 */
	public static final String SIMULATION_TERMINATED = "simulation.terminated.log.txt";

	private boolean _isStopped = false;

	// Stores output events
	private Double _warnTime;
	private Double _stopTime;

	protected InPort _inSignal; // User signals stopping

	// Push output to these ports
	protected OutPort _outWarnTime; // Simulation is about to stop
	protected OutPort _outStopTime; // Simulation has stopped


	/**
	 * Creates a new instance of Stopper
	 */
	public Stopper() {
		this(BLOCK_NAME);
	}

	/**
	 * Creates a new instance of Stopper with the given name.
	 * <br>
	 * The <code>Stopper</code> property settings will be initialized with the default values.
	 * @param name Block name
	 */
	public Stopper(String name) {
		super(name);
		initializeBlock();
	}

	/**
	 * Creates input and output port instances.
	 */
	protected void initializeBlock() {
		addInPort(_inSignal = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN));

		addOutPort(_outWarnTime = new DefaultOutPort(OUT_WARN_TIME, Port.NUMBER));
		addOutPort(_outStopTime = new DefaultOutPort(OUT_STOP_TIME, Port.NUMBER));
	}

	/**
	 * Registers the finish listener and resets the output times when
	 * a time output port is connected.
	 */
	public void start() {
		super.start();
		// Times are tracked only when someone can receive them. Resetting both to NaN pushes NaN
		// downstream, so a new run starts with no warning or stop time.
		if (_outStopTime.getConnectionCount() > 0 || _outWarnTime.getConnectionCount() > 0) {
			getExperiment().getScheduler().addStateListener(_finishListener);
			setWarnTime(Double.NaN);
			setStopTime(Double.NaN);
		}
	}

	/**
	 * Removes the finish listener after a simulation run.
	 */
	public void postRun() {
		super.postRun();
		// Both postRun and terminate remove the listener, so a run that ends either way leaves no
		// listener behind. The null checks cover a block that was never attached to an experiment.
		if (getExperiment() != null && getExperiment().getScheduler() != null) {
			getExperiment().getScheduler().removeStateListener(_finishListener);
		}
	}

	/**
	 * Releases resources allocated by this block.
	 */
	public void terminate() {
		if (getExperiment() != null && getExperiment().getScheduler() != null) {
			getExperiment().getScheduler().removeStateListener(_finishListener);
		}
		super.terminate();
	}

	/**
	 * Sets the rank value for this entity.
	 * @param rank Rank value
	 */
	@FactorDescription(name="RankValue", role=FactorRoleType.CONTINUOUS, type=FactorValueType.DOUBLE, valueLevels={"0.0","Infinity"}, defaultValue="0.0")
	public void setRankValue(double rank) {
		// This skips rebuilding the tie-breaking context when the rank is unchanged. A NaN rank
		// never compares equal, so setting NaN always rebuilds it.
		if (getRankValue() == rank) return;
		_rank = rank;
		// Only events created after this call use the new rank. Events already scheduled keep the
		// context they captured.
		_tieBreaker = new DefaultTieBreakingContext(_rank);
	}

	/**
	 * Returns the rank value of this block.
	 * @return double Rank value
	 */
	public double getRankValue() {
		return _rank;
	}

	/**
	 * Returns true if a stop time has been recorded, false otherwise.
	 */
	public boolean isStopped() {
		return !Double.isNaN(getStopTime());
	}

	/**
	 * Every call both stores the time and pushes it, so downstream blocks are notified on each
	 * call, including the NaN resets.
	 */
	protected void setStopTime(double time) {
		_stopTime = time;
		_outStopTime.push(_stopTime);
	}

	protected double getStopTime() {
		return _stopTime == null ? Double.NaN : _stopTime;
	}

	protected void setWarnTime(double time) {
		_warnTime = time;
		_outWarnTime.push(_warnTime);
	}

	protected double getWarnTime() {
		return _warnTime;
	}

	/**
	 * Reacts only to FINISHED or TERMINATED. It removes itself before doing anything else, so it
	 * reports at most once per registration.
	 */
	private SchedulerStateListener _finishListener = new SchedulerStateListener() {
		public void stateChanged(SchedulerStateEvent e) {
			if (!(Scheduler.State.FINISHED.equals(e.getNewState())
				|| Scheduler.State.TERMINATED.equals(e.getNewState()))) return;

			Scheduler scheduler = getExperiment().getScheduler();

			scheduler.removeStateListener(this); // 'this' is _finishListener

			if (_outWarnTime.getConnectionCount() > 0) {
				setWarnTime(getExperiment().getCurrentTime());
			}
			if (_outStopTime.getConnectionCount() > 0) {
				// Ensure this is not due to a break-point hit
				if (scheduler.isFinished() || scheduler.isTerminated())
					setStopTime(getExperiment().getCurrentTime());
			}
		}
	};

	/**
	 * Each stopping event is tagged with this block and takes the tie-breaking context current at
	 * construction. That context orders it against other events at the same time.
	 */
	private abstract class StopperEvent extends SimEvent {
		protected StopperEvent() {
			setTag(Stopper.this);
			setTieBreakingContext(_tieBreaker);
		}
	}

	private class WarningEvent extends StopperEvent {
		private WarningEvent() {
			super();
		}

		public void actions() {
			double time = getExperiment().getCurrentTime();
			setWarnTime(time);
			if (time < getExperiment().getCurrentTime()) {
				// Need to schedule a stopping time
			}
		}
	} // End of class WarningEvent

	/**
	 * The order matters. The warning time is pushed first. The finish listener is removed before
	 * terminating, so the TERMINATED state change does not report the times a second time. The
	 * stop time is pushed only after the scheduler has been terminated.
	 */
	private class StoppingEvent extends StopperEvent {
		private StoppingEvent() {
			super();
		}

		public void actions() {
			double time = getExperiment().getCurrentTime();
			setWarnTime(time); // Warn that we're about to stop

			// Shut off finish listener
			getExperiment().getScheduler().removeStateListener(_finishListener);

			getExperiment().getScheduler().terminate();

			setStopTime(time);

			String msg = getResourceString(SIMULATION_TERMINATED);
			getExperiment().getLogger().log(new SimLogRecord(Level.INFO, msg, Stopper.this, getExperiment().getCurrentTime()));
		}
	} // End of class StoppingEvent

	/* Port-driven methods:
	 * Points to port-driven methods of this block.
	 *
	 * Notes:
	 * (1) onXXX is called right after the XXX port receives a pushed value
	 * (2) Set a returnValue and returnType (either notify or respond)
	 *     before calling a onXXX method of an upstream block.
	 * (3) Respond to normal operation, return messages with appropriate return types
	 *     and values.
	 */
	@PortMessageHandler(portNames = IN_SIGNAL)
	public void onInSignal(Message msg) {
		// A null message means a direct call, so the value is read from the port. Otherwise it
		// comes from the pushed message.
		if (msg == null || "push".equals(msg.getType())) {
			Object value = (msg == null) ? _inSignal.getValue() : msg.getCookie();
			// Only Boolean.FALSE is ignored. TRUE, null and any non-Boolean value all schedule a
			// stop. A delay of 0 places it at the current time, ordered by the tie-breaking
			// context.
			if (!Boolean.FALSE.equals(value)) {
				// For a true signal, schedule a stopping event at the current time
				getExperiment().getScheduler().schedule(new StoppingEvent(), 0d);
			}
            
			// Respond
			if (msg != null) msg.setReturnType("notify");
		} else if ("want_to_push".equals(msg.getType())) {
			// Ask the sender to let this block pull the value instead
			msg.setReturnType("need_to_pull");
		}
	}

	/**
	 * Answers requests on the stop-time port with the last stop time, which is NaN after start
	 * until the run stops.
	 */
	@PortMessageHandler(portNames = OUT_STOP_TIME)
	public void onOutStopTime(Message msg) {
		_outStopTime.setValue(getStopTime());
	}

}
