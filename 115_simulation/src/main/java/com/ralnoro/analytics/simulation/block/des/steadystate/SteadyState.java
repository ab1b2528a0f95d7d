/*
 * Estimates a steady-state confidence interval for one named variable of an incoming DataModel by
 * passing that variable's values to an Sbatch procedure running on its own thread. start pulls the
 * model and registers a listener. The listener records the time of each observation and, once
 * enough observations exist, calls doTry. doTry copies the column and swaps it with the worker
 * through a SimExchanger. The worker's reply either sets how many more observations to wait for or
 * ends the run, in which case doTry schedules the scheduler's termination. postRun pushes the
 * interval limits to the out ports.
 */
package com.ralnoro.analytics.simulation.block.des.steadystate;

import com.ralnoro.analytics.simulation.Experiment;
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

@Experimental
public class SteadyState extends Block {
  public static final String BLOCK_NAME = "SteadyState";

  /**
   * Number of observations doTry waits for. The listener and doTry both write this number as a
   * literal, so changing this constant alone changes neither check.
   */
  protected static final int   MINIMUM_DATA_SIZE        = 16384;
  public static final String   IN_DATA                  = "InData";
  public static final String   OUT_LOWER_LIMIT          = "OutLowerLimit";
  public static final String   OUT_UPPER_LIMIT          = "OutUpperLimit";
  public static final String   OUT_WARM_UP_TIME         = "OutWarmUpTime";
  public static final String   UNKNOWN_VARIABLE_MSG     = "unknown.variable.log.txt";
  public static final String   SBATCH_PROCESS_COMPLETED = "sbatch.process.completed.log.txt";
  public static final String   SBATCH_PROCESS_TERMINATED= "sbatch.process.terminated.log.txt";
  public static final String   LOWER_LIMIT_MSG          = "lower.limit.trace.txt";
  public static final String   UPPER_LIMIT_MSG          = "upper.limit.trace.txt";
  public static final String   WARM_UP_MSG              = "warm.up.trace.txt";

  /**
   * These three defaults match the FactorDescription defaults. The worker reads them only when it
   * builds its Sbatch, so changes made after the first doTry do not reach a running batch.
   */
  private boolean _isPrecisionRelative = true;
  private double  _desiredPrecision    = 0.15D;
  private double  _beta                = 0.1D;
  private DataModel _dataModel;
  private String    _varName = "Value";
  /**
   * After start this is -2: the name is not yet resolved and its absence has not been logged. -1
   * means the absence was logged and is retried silently on each event. A value of 0 or more is
   * the resolved column.
   */
  private int       _varIndex;
  /**
   * Observations beyond 16384 the listener waits for before the next doTry; it adds up the sizes
   * the worker replies with.
   */
  private int       _sizeOffset;
  private SimExchanger<Object> _dataExchanger;
  private Thread    _sBatchThread;
  private boolean   _isWarmedUp;
  private double    _warmUpTime;
  /**
   * Simulation time of each observation, indexed by observation index. It is kept only until the
   * warm-up time is found.
   */
  private double[]  _timeStamps;
  /**
   * Set on the worker thread when it starts its Sbatch run.
   */
  private Sbatch    _sbatchDelegate;
  private OutPort _outLowerLimitPort;
  private OutPort _outUpperLimitPort;

  public SteadyState() {
    this("SteadyState");
  }
  public SteadyState(String name) {
    super(name);
    initializeBlock();
  }
  protected void initializeBlock() {
    addInPort(new DefaultInPort(IN_DATA, Port.DATA_MODEL));
    addOutPort(_outLowerLimitPort = new DefaultOutPort(OUT_LOWER_LIMIT, Port.NUMBER));
    addOutPort(_outUpperLimitPort = new DefaultOutPort(OUT_UPPER_LIMIT, Port.NUMBER));
    addOutPort(new DefaultOutPort(OUT_WARM_UP_TIME, Port.NUMBER));
  }
  public String getVariableName() {
    return this._varName;
  }
  public void setVariableName(String varName) {
    this._varName = varName;
  }

  @FactorDescription(name="DesiredPrecision", role=FactorRoleType.CONTINUOUS, type=FactorValueType.DOUBLE, valueLevels={"0.0", "1.0"}, defaultValue="0.15")
  public void setDesiredPrecision(double precision)
  {
    this._desiredPrecision = precision;
  }
  public double getDesiredPrecision() {
    return this._desiredPrecision;
  }

  @FactorDescription(name="PrecisionRelative", role=FactorRoleType.CATEGORICAL, type=FactorValueType.BOOLEAN, valueLevels={"true", "false"}, defaultValue="true")
  public void setPrecisionRelative(boolean isRelative)
  {
    this._isPrecisionRelative = isRelative;
  }

  public boolean isPrecisionRelative() {
    return this._isPrecisionRelative;
  }
  
  @FactorDescription(name="Beta", role=FactorRoleType.CONTINUOUS, type=FactorValueType.DOUBLE, valueLevels={"0.0", "1.0"}, defaultValue="0.1")
  public void setBeta(double beta) {
    this._beta = beta;
  }
  public double getBeta() {
    return this._beta;
  }
  @ResponseDescription(name="LowerLimit", goalType="maximize", targetValues={0.0D, 100.0D})
  public double getLowerLimit() {
    // While a batch delegate exists, the limit comes from it. After postRun clears the delegate,
    // the limit is read back from the value pushed to the port, or is NaN if nothing was pushed.
    if (this._sbatchDelegate != null) {
      return this._sbatchDelegate.getCil();
    }
    double result = (this._outLowerLimitPort.getValue() != null) ? 
      ((Number)this._outLowerLimitPort.getValue()).doubleValue() : 
      (0.0D / 0.0D);
    return result;
  }
  @ResponseDescription(name="UpperLimit", goalType="maximize", targetValues={0.0D, 100.0D})
  public double getUpperLimit() {
    if (this._sbatchDelegate != null) {
      return this._sbatchDelegate.getCiu();
    }
    double result = (this._outUpperLimitPort.getValue() != null) ? 
      ((Number)this._outUpperLimitPort.getValue()).doubleValue() : 
      (0.0D / 0.0D);
    return result;
  }
  public double getWarmUpTime()
  {
    // The warm-up time is the time of the last spacer observation; for example, a spacer length of
    // 3 gives _timeStamps[2]. Once found, it is cached and the array is released.
    if ((this._sbatchDelegate != null) && (!this._isWarmedUp)) {
      int spacerLength = this._sbatchDelegate.getSpacerLength();
      if ((spacerLength > 0) && 
        (this._timeStamps != null) && 
        (spacerLength <= this._timeStamps.length)) {
        this._warmUpTime = this._timeStamps[(spacerLength - 1)];
        this._isWarmedUp = true;
        this._timeStamps = null;
      }
    }
    return this._warmUpTime;
  }
  private DataModelListener _myDataListener = new DataModelListener() {
    public void obsChanged(DataModelEvent e) {  }
    public void valueChanged(DataModelEvent e) {
      ValueDataEvent ve = (ValueDataEvent)e;
      // The column index is resolved lazily on the first value event, because the model may not
      // contain the variable yet at start.
      if (SteadyState.this._varIndex < 0) {
        int varIndex = SteadyState.this._dataModel.findVarIndex(SteadyState.this.getVariableName());
        if (varIndex < 0)
        {
          String msg = SteadyState.this.getResourceString("unknown.variable.log.txt", SteadyState.this.getVariableName());
          // Only the -2 state logs, so a missing variable is reported once per run rather than on
          // every event.
          if ((SteadyState.this._varIndex < -1) && 
            (SteadyState.this.getExperiment() != null)) {
            SteadyState.this.getExperiment().getLogger().log(
              new SimLogRecord(
              Level.SEVERE, 
              msg, 
              this, 
              SteadyState.this.getExperiment().getCurrentTime()));
          }

          SteadyState.this._varIndex = -1;
          return;
        }
        SteadyState.this._varIndex = varIndex;
      }
      int varIdx = ve.getVarIndex();
      if (varIdx != SteadyState.this._varIndex) {
        return;
      }
      int obsIdx = ve.getObsIndex();
      // Times are recorded only while the block is active and the warm-up time is still unknown,
      // because _timeStamps is null afterwards.
      if ((SteadyState.this.isActivated()) && (!SteadyState.this._isWarmedUp)) {
        // The array grows by 256 slots. For example, with length 1 and obsIdx 1 the new length is
        // 257.
        if (SteadyState.this._timeStamps.length <= obsIdx) {
          double[] tmp = new double[SteadyState.this._timeStamps.length + 256];
          System.arraycopy(SteadyState.this._timeStamps, 0, tmp, 0, SteadyState.this._timeStamps.length);
          SteadyState.this._timeStamps = tmp;
        }
        SteadyState.this._timeStamps[obsIdx] = SteadyState.this.getExperiment().getCurrentTime();
      }
      // doTry first fires at obsIdx 16384, then at 16384 plus each accumulated offset.
      if (obsIdx < 16384 + SteadyState.this._sizeOffset) {
        return;
      }
      SteadyState.this.doTry();
    }
    public void varChanged(DataModelEvent e) { }
  };
  public void onInData(Object msg)
  {
  }
  public void start()
  {
    super.start();
    // Resets the state of any previous run so that a restarted experiment begins with a fresh
    // worker and listener.
    if (this._dataExchanger != null) {
      this._dataExchanger = null;
    }
    if (this._sBatchThread != null) {
      this._sBatchThread.interrupt();
      this._sBatchThread = null;
      this._sbatchDelegate = null;
    }
    if (this._dataModel != null) {
      this._dataModel.removeDataModelListener(this._myDataListener);
    }
    this._dataModel = null;
    this._sizeOffset = 0;
    this._isWarmedUp = false;
    this._warmUpTime = (0.0D / 0.0D);
    // Starts with one slot; the listener grows it on demand.
    this._timeStamps = new double[1];

    Object data = getInPort(IN_DATA).pull();
    // A missing or non-DataModel input leaves the block idle, with no listener and no worker.
    if ((data == null) || (!(data instanceof DataModel))) {
      return;
    }
    this._dataModel = ((DataModel)data);
    if (this._dataModel == null) {
      getExperiment().getLogger().log(
        new SimLogRecord(
        Level.SEVERE, 
        "no input data model", 
        this, 
        getExperiment().getCurrentTime()));

      return;
    }

    // Set to -2 so that the first failed lookup is logged.
    this._varIndex = -2;
    this._dataModel.addDataModelListener(this._myDataListener);
  }
  public void terminate()
  {
    // The worker is interrupted only if it is still running; interruption ends its Sbatch run
    // through InterruptedException.
    if ((this._sBatchThread != null) && (this._sBatchThread.getState() != Thread.State.TERMINATED)) {
      this._sBatchThread.getState();
      this._sBatchThread.interrupt();
      this._sBatchThread = null;
      this._timeStamps = null;
    }
    super.terminate();
  }
  public void postRun()
  {
    super.postRun();
    // The limits are read before the delegate is cleared below, so they come from Sbatch while it
    // exists.
    double lowerLimit = getLowerLimit();
    double upperLimit = getUpperLimit();

    if (getExperiment().getTracer().isEnabled()) {
      getExperiment().getTracer().trace(
        this, 
        getResourceString(LOWER_LIMIT_MSG, Double.valueOf(lowerLimit)), Double.valueOf(lowerLimit));
      getExperiment().getTracer().trace(
        this, 
        getResourceString(UPPER_LIMIT_MSG, Double.valueOf(upperLimit)), Double.valueOf(upperLimit));
    }

    // These pushed values are what the getters return after the delegate is nulled.
    this._outLowerLimitPort.push(Double.valueOf(lowerLimit));
    this._outUpperLimitPort.push(Double.valueOf(upperLimit));

    if (this._sBatchThread != null) {
      this._sBatchThread.interrupt();
      this._sBatchThread = null;
      this._sbatchDelegate = null;
    }
  }
  protected void doTry() { boolean toStopSimulation;
    // Guards against too few observations.
    if (this._dataModel.getNumObs() < 16384) {
      return;
    }
    int varIdx = this._varIndex;
    // Each call copies the whole column from observation 0, not only the observations added since
    // the last call.
    double[] values = new double[this._dataModel.getNumObs()];
    for (int obsIdx = 0; obsIdx < this._dataModel.getNumObs(); obsIdx++) {
      values[obsIdx] = this._dataModel.getDoubleValue(varIdx, obsIdx);
    }
    // The exchanger is created only on the first call; the worker's finally sets it back to null,
    // so a doTry after a finished worker builds a new one.
    if (this._dataExchanger == null) {
      this._dataExchanger = new SimExchanger<Object>(getExperiment());
      this._sBatchThread = new Thread(new Runnable() {
        public void run() {
          double cil = (0.0D / 0.0D);
          double ciu = (0.0D / 0.0D);
          try {
            // The precision settings and beta are read at this moment and passed to Sbatch.
            SteadyState.this._sbatchDelegate = new Sbatch(SteadyState.this._dataExchanger, SteadyState.this.isPrecisionRelative(), SteadyState.this.getDesiredPrecision(), SteadyState.this.getBeta());
            SteadyState.this._sbatchDelegate.runSbatch();
            cil = SteadyState.this._sbatchDelegate.getCil();
            ciu = SteadyState.this._sbatchDelegate.getCiu();
          } catch (InterruptedException ex) {
            // an interrupted batch process is reported as terminated below
          }
          finally
          {
            Experiment experiment = SteadyState.this._dataExchanger.getExperiment();
            if (experiment.getLogger() != null) {
              String logMsg;
              // The run counts as completed only when both limits are numbers; an interruption
              // leaves them NaN.
              if ((Double.isNaN(cil) == false) && (Double.isNaN(ciu) == false))
                logMsg = SteadyState.this.getResourceString("sbatch.process.completed.log.txt");
              else {
                logMsg = SteadyState.this.getResourceString("sbatch.process.terminated.log.txt");
              }
              experiment.getLogger().log(
                new SimLogRecord(
                Level.INFO, 
                logMsg, 
                SteadyState.this, 
                experiment.getCurrentTime()));
            }
            try
            {
              // A final 0 is offered with a zero timeout. If the simulation thread is blocked in
              // exchange(values), it receives 0 and stops the run; otherwise the call fails
              // immediately and the exception is ignored.
              SteadyState.this._dataExchanger.exchange(new Integer(0), 0L, TimeUnit.MICROSECONDS);
            }
            catch (Exception exchangeException)
            {
              // the simulation side may no longer be waiting for the final exchange
            } finally {
              SteadyState.this._dataExchanger = null;
            }
          } } } );
      this._sBatchThread.start();
    }

    toStopSimulation = false;
    try {
      // Handshake: the first exchange hands over the values. A reply of 0 comes from the worker's
      // final exchange and is used as the size; any other reply is followed by a second exchange
      // that yields the next size.
      Object reply = this._dataExchanger.exchange(values);
      Integer futureSize = Integer.valueOf(0).equals(reply) ? (Integer)reply
          : (Integer)this._dataExchanger.exchange(null);
      // The warm-up time is checked after every exchange, because the spacer length becomes
      // available from the delegate only while Sbatch runs.
      if (!this._isWarmedUp) {
        getWarmUpTime();
        if (this._isWarmedUp) {
          if (getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this, getResourceString("warm.up.trace.txt", Double.valueOf(this._warmUpTime)), 
              Double.valueOf(this._warmUpTime));
          }
          getOutPort(OUT_WARM_UP_TIME).push(Double.valueOf(this._warmUpTime));
        }
      }
      // A size equal to SimConstants.ZERO ends the run. Any other size extends the wait; for
      // example, 4096 moves the next doTry to obsIdx 20480.
      if (futureSize.equals(SimConstants.ZERO)) {
        toStopSimulation = true;
      } else {
        this._sizeOffset += futureSize.intValue();
      }
    } catch (InterruptedException ex) {  }
    if (toStopSimulation == true) {
      SimEvent shutDownEvent = new SimEvent() {
        public void actions() {
          SteadyState.this.getExperiment().getScheduler().terminate();
        }
      };
      // The shutdown is scheduled with a delay of 0, at the current time, and given a tie-breaking
      // value of positive infinity.
      shutDownEvent.setTieBreakingContext(new TieBreakingContext() { public double getTieBreakingValue() { return (1.0D / 0.0D);
        }
      });
      getExperiment().getScheduler().schedule(shutDownEvent, 0.0D);
    }
  } 
}
