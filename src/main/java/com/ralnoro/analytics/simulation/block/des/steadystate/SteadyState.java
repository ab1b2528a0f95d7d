package com.ralnoro.analytics.simulation.block.des.steadystate;

import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.designexperiment.ResponseDescription;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.schedule.TieBreakingContext;
import com.ralnoro.analytics.simulation.utility.Experimental;
import com.ralnoro.analytics.simulation.utility.SimConstants;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataModelEvent;
import com.ralnoro.sg.datamodel.DataModelListener;
import com.ralnoro.sg.datamodel.ValueDataEvent;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * An output analysis block that employs successive batching (sbatch) on the
 * observations of one variable of an input data model to estimate the lower
 * and upper limits of a confidence interval for the mean and the end of the
 * warm up period.
 */
@Experimental
public class SteadyState extends Block {

	public static final String BLOCK_NAME = "SteadyState";
	/**
	 * 256 * 64 = 16384 observations must exist in the data model before the first batch of values
	 * goes to the sbatch thread.
	 */
	protected static final int MINIMUM_DATA_SIZE = 256 * 64;

	/**
	 * The name of the input port that connects to the data model object
	 */
	public static final String IN_DATA = "InData";

	/**
	 * The name of out port that propagates the lower limit of the mean CI
	 * estimation
	 */
	public static final String OUT_LOWER_LIMIT = "OutLowerLimit";

	/**
	 * The name of out port that propagates the upper limit of the mean CI
	 * estimation
	 */
	public static final String OUT_UPPER_LIMIT = "OutUpperLimit";
	/**
	 * The name of out port that propagates the warm up time (or end of warm up
	 * period)
	 */
	public static final String OUT_WARM_UP_TIME = "OutWarmUpTime";

	public static final String UNKNOWN_VARIABLE_MSG = "unknown.variable.log.txt";
	public static final String SBATCH_PROCESS_COMPLETED = "sbatch.process.completed.log.txt";
	public static final String SBATCH_PROCESS_TERMINATED = "sbatch.process.terminated.log.txt";
	public static final String LOWER_LIMIT_MSG = "lower.limit.trace.txt";
	public static final String UPPER_LIMIT_MSG = "upper.limit.trace.txt";
	public static final String WARM_UP_MSG = "warm.up.trace.txt";

	private boolean _isPrecisionRelative = true;
	private double _desiredPrecision = 0.15;
	private double _beta = 0.1;
	private DataModel _dataModel;
	private String _varName = "Value";
	private int _varIndex;
	/**
	 * Added to MINIMUM_DATA_SIZE to find the observation index that triggers the next hand-off.
	 * Each hand-off raises it by the size the sbatch thread asks for next.
	 */
	private int _sizeOffset;
	private SimExchanger<Object> _dataExchanger;
	private Thread _sBatchThread;
	private boolean _isWarmedUp;
	private double _warmUpTime;
	private double[] _timeStamps;

	private Sbatch _sbatchDelegate;
	private OutPort _outLowerLimitPort;
	private OutPort _outUpperLimitPort;

	public SteadyState() {
		this(BLOCK_NAME);
	}

	public SteadyState(String name) {
		super(name);
		initializeBlock();
	}

	protected void initializeBlock() {
		addInPort(new DefaultInPort(IN_DATA, Port.USER_OBJECT));
		addOutPort(_outLowerLimitPort = new DefaultOutPort(OUT_LOWER_LIMIT, Port.NUMBER));
		addOutPort(_outUpperLimitPort = new DefaultOutPort(OUT_UPPER_LIMIT, Port.NUMBER));
		addOutPort(new DefaultOutPort(OUT_WARM_UP_TIME, Port.NUMBER));
	}

	public String getVariableName() {
		return _varName;
	}

	public void setVariableName(String varName) {
		_varName = varName;
	}

	@FactorDescription(name = "DesiredPrecision", role = FactorRoleType.CONTINUOUS, type = FactorValueType.DOUBLE, valueLevels = {
			"0.0", "1.0" }, defaultValue = "0.15")
	public void setDesiredPrecision(double precision) {
		_desiredPrecision = precision;
	}

	public double getDesiredPrecision() {
		return _desiredPrecision;
	}

	@FactorDescription(name = "PrecisionRelative", role = FactorRoleType.CATEGORICAL, type = FactorValueType.BOOLEAN, valueLevels = {
			"true", "false" }, defaultValue = "true")
	public void setPrecisionRelative(boolean isRelative) {
		_isPrecisionRelative = isRelative;
	}

	public boolean isPrecisionRelative() {
		return _isPrecisionRelative;
	}

	@FactorDescription(name = "Beta", role = FactorRoleType.CONTINUOUS, type = FactorValueType.DOUBLE, valueLevels = {
			"0.0", "1.0" }, defaultValue = "0.1")
	public void setBeta(double beta) {
		_beta = beta;
	}

	public double getBeta() {
		return _beta;
	}

	@ResponseDescription(name = "LowerLimit", goalType = "maximize", targetValues = {0.0, 100.0})
	public double getLowerLimit() {
		// While a delegate exists, the limit is read live from it. Otherwise the last value pushed
		// on the port is used, or NaN if nothing was pushed.
		if (_sbatchDelegate != null) {
			return _sbatchDelegate.getCil();
		}

		double result;
		if (_outLowerLimitPort.getValue() != null) {
			result = ((Number) _outLowerLimitPort.getValue()).doubleValue();
		} else {
			result = Double.NaN;
		}
		return result;
	}

	@ResponseDescription(name = "UpperLimit", goalType = "maximize", targetValues = {0.0, 100.0})
	public double getUpperLimit() {
		if (_sbatchDelegate != null) {
			return _sbatchDelegate.getCiu();
		}
		double result;
		if (_outUpperLimitPort.getValue() != null) {
			result = ((Number) _outUpperLimitPort.getValue()).doubleValue();
		} else {
			result = Double.NaN;
		}
		return result;
	}

	public double getWarmUpTime() {
		// If the sbatch routine is still running we retrieve the time stamp of
		// the end of the warm up period
		if (_sbatchDelegate != null && !_isWarmedUp) {
			int spacerLength = _sbatchDelegate.getSpacerLength();
			// spacerLength counts the warm-up observations, so its last one sits at index
			// spacerLength - 1. For example, a spacer of 3 takes _timeStamps[2].
			if (spacerLength > 0 && _timeStamps != null && spacerLength <= _timeStamps.length) {
				_warmUpTime = _timeStamps[spacerLength - 1];
				_isWarmedUp = true;
				// valueChanged writes time stamps only while _isWarmedUp is false, so the array is
				// not touched again after this.
				_timeStamps = null; // dispose it to release resources
			}
		}
		return _warmUpTime;
	}

	private DataModelListener _myDataListener = new DataModelListener() {

		public void obsChanged(DataModelEvent e) {
		}

		/**
		 * Here is where the delegate thread to the sbatch procedure is spawned.
		 * The data transfer starts in raw batches of 'L' (block size)
		 * MINIMUM_DATA_SIZE observations each
		 */
		public void valueChanged(DataModelEvent e) {

			// Events for another variable are dropped further down, so the variable index must be
			// resolved first.
			ValueDataEvent ve = (ValueDataEvent) (Object) e;

			// Look up the variable index until it has been found
			if (_varIndex < 0) {
				int varIndex = _dataModel.findVarIndex(getVariableName());
				if (varIndex < 0) {
					String msg = getResourceString(UNKNOWN_VARIABLE_MSG, getVariableName());
					// start() sets -2, so only the first failed lookup logs. After that the index
					// stays at -1 and later failures return quietly.
					if (_varIndex < -1 && getExperiment() != null) {
						// Print the error message only once
						getExperiment()
								.getLogger()
								.log(new SimLogRecord(Level.SEVERE, msg, this, getExperiment().getCurrentTime()));
					}
					_varIndex = -1;
					return;
				}
				_varIndex = varIndex;
			}

			// Collect time stamps if warm up time has not been set yet
			int varIdx = ve.getVarIndex();
			if (varIdx != _varIndex) {
				return;
			}

			int obsIdx = ve.getObsIndex();
			// Each observation's simulation time is stored at its own index. This lets the warm-up
			// length be turned into a time later.
			if (isActivated() && !_isWarmedUp) {
				// Ensure we have capacity to record the time stamp of every
				// observation
				if (_timeStamps.length <= obsIdx) {
					// The array grows in steps of 256 slots, starting from the single slot
					// allocated in start().
					double[] tmp = new double[_timeStamps.length + 256];
					System.arraycopy(_timeStamps, 0, tmp, 0, _timeStamps.length);
					_timeStamps = tmp;
				}
				_timeStamps[obsIdx] = getExperiment().getCurrentTime();
			}

			// Wait for at least one block of data becomes available to start the
			// sbatch procedure
			if (obsIdx >= (MINIMUM_DATA_SIZE + _sizeOffset)) {
				doTry();
			}
		}

		public void varChanged(DataModelEvent e) {

		}
	};

	/**
	 * Here we perform initialization procedures needed to have the block ready
	 * to start evaluation (on input event).
	 */
	@Override
	public void start() {
		super.start();
		// Ensure resources deallocation
		if (_dataExchanger != null) {
			_dataExchanger = null;
		}
		if (_sBatchThread != null) {
			_sBatchThread.interrupt();
			_sBatchThread = null;
			_sbatchDelegate = null;
		}
		if (_dataModel != null) {
			_dataModel.removeDataModelListener(_myDataListener);
		}
		_dataModel = null;

		_sizeOffset = 0;
		_isWarmedUp = false;
		_warmUpTime = Double.NaN;
		// A non-null array is needed here because valueChanged reads its length before growing it.
		_timeStamps = new double[1];

		Object data = getInPort(IN_DATA).pull();
		// With no DataModel on the port, no listener is attached and the block stays idle for the
		// run.
		if (data == null || !(data instanceof DataModel)) {
			return;
		}
		_dataModel = (DataModel) data;

		if (_dataModel == null) {
			getExperiment()
					.getLogger()
					.log(new SimLogRecord(Level.SEVERE, "no input data model", this, getExperiment().getCurrentTime()));
			return;
		}

		// Set it to -2 (different than -1) so that the error level msg
		// regarding the unknown variable is printed once
		_varIndex = -2;

		_dataModel.addDataModelListener(_myDataListener);
	}

	/**
	 * Stops the sbatch thread if it is still running.
	 */
	@Override
	public void terminate() {
		if (_sBatchThread != null && _sBatchThread.getState() != Thread.State.TERMINATED) {
			_sBatchThread.getState();
			_sBatchThread.interrupt();
			_sBatchThread = null;
			_timeStamps = null;
		}
	}

	/**
	 * Here we propagate the final values found for the lower and upper limits
	 * of the mean CI estimation
	 */
	@Override
	public void postRun() {
		super.postRun();

		double lowerLimit = getLowerLimit();
		double upperLimit = getUpperLimit();

		if (getExperiment().getTracer().isEnabled()) {
			getExperiment().getTracer().trace(this, getResourceString(LOWER_LIMIT_MSG, lowerLimit), lowerLimit);
			getExperiment().getTracer().trace(this, getResourceString(UPPER_LIMIT_MSG, upperLimit), upperLimit);
		}
		// The delegate is discarded after the push, so later reads of the limits fall back to
		// these port values.
		_outLowerLimitPort.push(lowerLimit);
		_outUpperLimitPort.push(upperLimit);
		if (_sBatchThread != null) {
			_sBatchThread.interrupt();
			_sBatchThread = null;
			_sbatchDelegate = null;
		}
	}

	/**
	 * Does nothing; input data arrives through the data model listener.
	 * @param msg
	 */
	public void onInData(Object msg) {

	}

	protected void doTry() {
		if (_dataModel.getNumObs() < MINIMUM_DATA_SIZE)
			return;

		int varIdx = _varIndex;
		// Every call copies all observations collected so far, not only the new ones.
		double[] values = new double[_dataModel.getNumObs()];
		for (int obsIdx = 0; obsIdx < _dataModel.getNumObs(); obsIdx++) {
			values[obsIdx] = _dataModel.getDoubleValue(varIdx, obsIdx);
		}

		// The sbatch thread and exchanger are created once per run. The thread sets _dataExchanger
		// back to null when it exits.
		if (_dataExchanger == null) {

			// Create a new exchanger and start an sbatch thread
			_dataExchanger = new SimExchanger<Object>(getExperiment());

			_sBatchThread = new Thread(new Runnable() {
				public void run() {
					String logMsg;
					double cil = Double.NaN;
					double ciu = Double.NaN;
					try {

						// The delegate is created on the sbatch thread, while getWarmUpTime and
						// the limit getters read it from the simulation thread.
						_sbatchDelegate = new Sbatch(_dataExchanger, isPrecisionRelative(), getDesiredPrecision(),
								getBeta());
						_sbatchDelegate.runSbatch();

						cil = _sbatchDelegate.getCil();
						ciu = _sbatchDelegate.getCiu();
					} catch (InterruptedException ex) {
						if (!Double.isNaN(cil) && !Double.isNaN(ciu)) {
							logMsg = getResourceString(SBATCH_PROCESS_COMPLETED);
						} else {
							logMsg = getResourceString(SBATCH_PROCESS_TERMINATED);
						}
						getExperiment().getLogger().log(
								new SimLogRecord(Level.INFO, logMsg, SteadyState.this, getExperiment()
										.getCurrentTime()));
						// An exchange with 0 and a zero timeout releases a simulation-side
						// exchange that may still be waiting, without blocking when none is. doTry
						// reads the 0 as no more data needed.
						try {
							_dataExchanger.exchange(0, 0L, TimeUnit.MICROSECONDS);
						} catch (Exception ex1) {
							// ignore

						} finally {
							_dataExchanger = null;
						}
						return;
					} catch (Throwable e) {
						if (!Double.isNaN(cil) && !Double.isNaN(ciu)) {
							logMsg = getResourceString(SBATCH_PROCESS_COMPLETED);
						} else {
							logMsg = getResourceString(SBATCH_PROCESS_TERMINATED);
						}
						getExperiment().getLogger().log(
								new SimLogRecord(Level.INFO, logMsg, SteadyState.this, getExperiment()
										.getCurrentTime()));
						try {
							_dataExchanger.exchange(0, 0L, TimeUnit.MICROSECONDS);
						} catch (Exception ex) {
							// ignore
						} finally {
							_dataExchanger = null;
						}
						// The exchanger is released before rethrowing, so the simulation side is
						// not left waiting.
						throw e;
					}
					if (!Double.isNaN(cil) && !Double.isNaN(ciu)) {
						logMsg = getResourceString(SBATCH_PROCESS_COMPLETED);
					} else {
						logMsg = getResourceString(SBATCH_PROCESS_TERMINATED);
					}
					getExperiment().getLogger().log(
							new SimLogRecord(Level.INFO, logMsg, SteadyState.this, getExperiment().getCurrentTime()));
					try {
						_dataExchanger.exchange(0, 0L, TimeUnit.MICROSECONDS);
					} catch (Exception ex) {
						// ignore
					} finally {
						_dataExchanger = null;
					}
				}
			});
			_sBatchThread.start();
		}

		boolean toStopSimulation = false;
		try {
			// Two exchanges per call: the first hands over the values, the second receives the
			// number of further observations sbatch wants.
			Object reply = _dataExchanger.exchange(values);
			Integer futureSize = Integer.valueOf(0).equals(reply) ? (Integer) reply
					: (Integer) _dataExchanger.exchange(null);

			if (!_isWarmedUp) {
				// This is called for its side effect of setting _isWarmedUp and _warmUpTime once
				// the spacer length is known.
				getWarmUpTime();
				if (_isWarmedUp) {
					if (getExperiment().getTracer().isEnabled()) {
						getExperiment().getTracer().trace(this, getResourceString(WARM_UP_MSG, _warmUpTime),
								_warmUpTime);
					}
					getOutPort(OUT_WARM_UP_TIME).push(_warmUpTime);
				}
			}
			// equals compares values. Zero also arrives from the final exchange the sbatch thread
			// makes on exit.
			if (futureSize.equals(SimConstants.ZERO)) {
				// The sbatch procedure needs no more data, so we shutdown
				// right away
				toStopSimulation = true;
			} else {
				_sizeOffset += futureSize;
			}
		} catch (InterruptedException ex) {
			// ignore
		}
		if (toStopSimulation) {
			// Shutdown is scheduled as an event with zero delay instead of terminating the
			// scheduler inside this data-model callback.
			SimEvent shutDownEvent = new SimEvent() {
				@Override
				public void actions() {
					SteadyState.this.getExperiment().getScheduler().terminate();
				}
			};
			// The shutdown event gets the largest possible tie-breaking value among events at the
			// same time.
			shutDownEvent.setTieBreakingContext(new TieBreakingContext() {
				public double getTieBreakingValue() {
					return Double.POSITIVE_INFINITY;
				};
			});
			getExperiment().getScheduler().schedule(shutDownEvent, 0.0);
		}
	}
}
