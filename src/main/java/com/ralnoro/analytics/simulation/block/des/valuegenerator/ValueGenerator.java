package com.ralnoro.analytics.simulation.block.des.valuegenerator;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.Rankable;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.schedule.DefaultTieBreakingContext;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.schedule.TieBreakingContext;

import java.util.logging.Level;

/**
 * This block produces values as specified by the time interval between
 * each value being produced. The values produced will have the default value.
 * However if the input port, {@code InValue} is connected to an 
 * output port of another block, then the values produced will be pulled 
 * from that data source. The maximum number of values produced is 
 * controlled by the {@code MaxValues}. Infinite values are disallowed. 
 * The count of values produced resets at the beginning of each
 * new replication. 
 */
public class ValueGenerator extends Block 
        implements BlockChangeSource, Rankable {

    /** Default name for this block. */
    public static final String BLOCK_NAME = "ValueGenerator";

    /** The default of the {@code DefaultValue} property. This is
     * the default value produced by this block. */
    @SuppressWarnings("cast")
	private static final Integer DEFAULT_VALUE = (Integer)0;

    /** The {@code InterValueTime} port identifier (non-localized). */
    public static final String IN_INTERVAL = "InterValueTime";

    /** The {@code InValue} port identifier (non-localized). */
    public static final String IN_VALUE    = "InValue";

    /** The {@code InSignal} port identifier (non-localized). */
    public static final String IN_SIGNAL   = "InSignal";

    /** The {@code OutValue} port identifier (non-localized). */
    public static final String OUT_VALUE   = "OutValue";

    /** The maximum number of values produced in a single replication.
     * The maximum is set to the maximum value of an {@code int}
     * primitive data type. */
    public static final int SYSTEM_MAX_VALUES = Integer.MAX_VALUE;

    /** The default maximum arrival end time of values controlled by this 
     * block. The maximum is set to positive infinity. */
    public static final double SYSTEM_MAX_ENDTIME = Double.POSITIVE_INFINITY;

    /** Resource message for no {@code InterValueTime} connections.
     * This depends on the setting of the {@code CreateAtStart} property. */
    public static final String NO_INTERVALUE_TIME_CONNECTIONS_MSG =
            "no.intervalue.time.connections.log.txt";

    /** Resource message for no {@code InValue} connections.
     * In this case the {@code DefaultValue} property determines the 
     * type of the value to produce. */
    public static final String NO_INVALUE_CONNECTIONS_MSG =
            "no.invalue.connections.log.txt";

    /** Resource message for invalid {@code InterValueTime}. */
    public static final String INVALID_INTERVALUE_TIME_MSG =
            "invalid.intervaluetime.log.txt";

    /** Resource message for negative {@code InterValueTime}. */
    public static final String NEGATIVE_INTERVALUE_TIME_MSG =
            "negative.intervalue.time.log.txt";

    /** Resource message for negative {@code MaxValues} property value.
     * In this case {@code MaxValues} is set to zero. */
    public static final String NEGATIVE_MAX_VALUES_VALUE_MSG =
            "negative.max.values.log.txt";

    /** Resource message for {@code MaxValues} property value larger than 
     * {@code SYSTEM_MAX_VALUES}.
     * In this case {@code MaxValues} is set to {@code SYSTEM_MAX_VALUES}. */
    public static final String MAX_VALUES_VALUE_TOO_BIG_MSG =
            "max.values.too.big.log.txt";

    /** Resource message for the maximum number of values having been produced 
     * for a single replication during a simulation run. 
     * This message is logged if {@code MaxValues} is set to 
     * {@code SYSTEM_MAX_VALUES} and then after a possible period of operation,
     * it is detected that the total number of values produced is 
     * also {@code SYSTEM_MAX_VALUES}. */
    public static final String SYSTEM_MAX_VALUES_REACHED_MSG =
            "system.max.values.reached.log.txt";

    /** Resource message for negative values in the {@code StartTime}
     * property.
     * In this case the {@code StartTime} is set to {@code 0.0}. */
    public static final String NEGATIVE_STARTTIME_VALUE_MSG =
            "negative.starttime.log.txt";

    /** Resource message for the {@code StartTime} value being larger than
     * the {@code SYSTEM_MAX_ENDTIME}.
     * In this case the {@code StartTime} is set to {@code SYSTEM_MAX_ENDTIME}.
     */
    public static final String STARTTIME_VALUE_TOO_BIG_MSG =
            "starttime.too.big.log.txt";

    /** Resource message for negative values in the {@code EndTime}
     * property.
     * In this case the {@code EndTime} is set to {@code 0.0}. */
    public static final String NEGATIVE_ENDTIME_VALUE_MSG =
            "negative.endtime.log.txt";

    /** Resource message for the {@code EndTime} value being larger than
     * the {@code SYSTEM_MAX_ENDTIME}.
     * In this case the {@code EndTime} is set to {@code SYSTEM_MAX_ENDTIME}.
     */
    public static final String ENDTIME_VALUE_TOO_BIG_MSG =
            "endtime.too.big.log.txt";

    /** Resource message for tracing a pull value. This will be logged when
     * an object is pulled from the {@code InValue} input port. */
    private static final String PULL_VALUE_MSG =
            "pull.value.trace.txt";

    /** Number input port block component (accepts a 
     * {@code java.lang.Number}). */
    protected InPort _interval;

    /** Object data input port block component (accepts an 
     * {@code java.lang.Object}). */
    protected InPort _inValue;

    /** Number output port block component (emits a 
     * {@code java.lang.Number}). */
    protected OutPort _outValue;

    /** Number of values produced for the current replication. */
    private transient int _count;

    /** Object used to represent the default value. */
    private Object _defaultValue = DEFAULT_VALUE;

    /** The maximum number of values to produce. */
    private int _maxValues = SYSTEM_MAX_VALUES;

    /** The value of the scheduled start time for the repeat event. */
    private double _startTime;

    /** The value of the scheduled arrival end time for values produced. */
    private double _endTime;

    /** Whether the scheduled repeat cycle is synchronized to the 
     * value producer block start time. */
    private boolean _toCreateAtStart = true;
    
    /** Holds the value of the rank percentile. */
    private double _rank;

    /** The tie breaker used to break ties between arriving values
     * and other events. */
    private TieBreakingContext _tieBreaker =
        new DefaultTieBreakingContext(_rank);

    /** Constructs a {@code ValueGenerator} block. */
    public ValueGenerator() {
        this(BLOCK_NAME);
    }

    /** Constructs a {@code ValueGenerator} block with the specified name.
     *
     * @param name the name of the block.
     */
    public ValueGenerator(String name) {
        super(name);
        initializeBlock();
    }// <init>

    /** Initializes the block components. */
    protected void initializeBlock() {
        addInPort(_interval=new DefaultInPort(IN_INTERVAL, Port.NUMBER));
        // InValue starts as NUMBER to match the Integer default. setDefaultValue replaces this
        // port when the default's class changes.
        addInPort(_inValue=new DefaultInPort(IN_VALUE, Port.NUMBER));
        addOutPort(_outValue=new DefaultOutPort(OUT_VALUE, Port.NUMBER));
        // Called through the setters so the same clamping applies. No experiment exists yet, so
        // nothing is logged here.
        setStartTime(0.0);
        setEndTime(SYSTEM_MAX_ENDTIME);
    }// initializeBlock

    @Override
	public void dispose() {
    	// The block may be disposed before it is attached to an experiment or scheduler. In that
    	// case there are no pending events to remove.
    	if (getExperiment()!=null && getExperiment().getScheduler()!=null) {
    		getExperiment().getScheduler().removeAllWithTag(this);
    	}
    	super.dispose();
	}

    /**
     * Initializes the experiment for the beginning of a new 
     * experiment runs.
     * Use this method to do one-time initialization of the block.
     * @param experiment the experiment to which this instance belongs.
     */
    public void init(Experiment experiment) {
    	super.init(experiment);
    }// init

    /** Sets the {@code CreateAtStart} property to the specified state.
     * If {@code toCreateAtStart} is {@code true}, then the
     * scheduled repeat cycle is synchronized with the time the
     * {@code ValueGenerator} starts. Otherwise the repeat cycle is
     * delayed from the block start time. */
    public void setCreateAtStart(boolean toCreateAtStart) {
        _toCreateAtStart = toCreateAtStart;
    }

    /** Return the state of the {@code CreateAtStart} property. */
    public boolean getCreateAtStart() {
        return _toCreateAtStart;
    }

    /** Sets the {@code MaxValues} property. This is the maximum number 
     * of values to produce for each replication up to the
     * {@code SYSTEM_MAX_VALUES} value. Infinite values are prohibited. */
    @FactorDescription(
		    name="MaxValues",
		    role=FactorRoleType.CONTINUOUS,
		    type=FactorValueType.INTEGER,
		    valueLevels={"0", "0x7fffffff"},
		    defaultValue="0"
		    )
    public void setMaxValues(int val) {
        if (val < 0) {
            // The setters may run before the block belongs to an experiment, as in
            // initializeBlock. The value is still clamped, but no warning is logged.
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    getResourceString(NEGATIVE_MAX_VALUES_VALUE_MSG, 
                                      getName(),
                                      getId()),
                                      this));
            }
            // A negative MaxValues is clamped to zero, so start produces nothing.
            _maxValues = 0;
        } else if (val > SYSTEM_MAX_VALUES) {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                    getResourceString(MAX_VALUES_VALUE_TOO_BIG_MSG, 
                                      getName(),
                                      getId()),
                                      this));
            }
            _maxValues = SYSTEM_MAX_VALUES;
        } else {
            _maxValues = val;
        }// if/else
    }// setMaxValues

    /** Returns the value of the {@code MaxValues} property. */
    public int getMaxValues() {
        return _maxValues;
    }// getMaxValues

    /** Sets the {@code StartTime} to the specified time. */
    @FactorDescription(
    		name="StartTime",
    		role=FactorRoleType.CONTINUOUS,
    		type=FactorValueType.DOUBLE,
    		valueLevels={"0.0", "Infinity"},
            defaultValue="0.0"
            )
    public void setStartTime(double num) {
        if (num < 0.0) {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                                                getResourceString
                                                (NEGATIVE_STARTTIME_VALUE_MSG, 
                                                 getName(),
                                                 getId()),
                                                 this));
            }
            // A negative StartTime is clamped to 0.0, which starts the cycle at the beginning of
            // the replication.
            _startTime = 0;
        } else if (num > SYSTEM_MAX_ENDTIME) {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                                                getResourceString
                                                (STARTTIME_VALUE_TOO_BIG_MSG, 
                                                 getName(),
                                                 getId()),
                                                 this));
            }
            _startTime = SYSTEM_MAX_ENDTIME;
        } else {
            _startTime = num;
        }// if/else else
    }// setStartTime

    /** Returns the value of the {@code StartTime} property. */
    public double getStartTime() {
        return _startTime;
    }// getStartTime

    /** Sets the {@code EndTime} to the specified time. */
    @FactorDescription(
    		name="EndTime",
    		role=FactorRoleType.CONTINUOUS,
    		type=FactorValueType.DOUBLE,
    		valueLevels={"0.0", "Infinity"},
            defaultValue="Infinity"
            )
    public void setEndTime(double num) {
        if (num < 0.0) {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                                                getResourceString
                                                (NEGATIVE_ENDTIME_VALUE_MSG, 
                                                 getName(),
                                                 getId()),
                                                 this));
            }
            // A negative EndTime is clamped to 0.0, so no arrival can fall strictly before it and
            // only a CreateAtStart first value can be produced.
            _endTime = 0.0;
        } else if (num > SYSTEM_MAX_ENDTIME) {
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING,
                                                getResourceString
                                                (ENDTIME_VALUE_TOO_BIG_MSG, 
                                                 getName(),
                                                 getId()),
                                                 this));
            }
            _endTime = SYSTEM_MAX_ENDTIME;
        } else {
            _endTime = num;
        }// if/else else
    }// setEndTime

    /** Returns the value of the {@code EndTime} property. */
    public double getEndTime() {
        return _endTime;
    }// getEndTime

    /**
     * Sets the rank value and renews the tie breaker used for
     * scheduled arrivals.
     * @param rank the rank value.
     */
    @Override
    @FactorDescription(
		    name="RankValue",
		    role=FactorRoleType.CONTINUOUS,
		    type=FactorValueType.DOUBLE,
		    valueLevels={"0.0", "Infinity"},
		    defaultValue="0.0"
	)
    public void setRankValue(double rank) {
        //
        // Quick return
        //
        if (getRankValue() == rank) { return; }
        // Returning early when the rank is unchanged avoids replacing the tie breaker needlessly.
        _rank = rank;
        // The tie breaker is rebuilt because it captures the rank value when it is constructed.
        _tieBreaker = new DefaultTieBreakingContext(_rank);
    }// setRankValue

    /**
     * Return the rank value.
     * @return the rank value.
     */
    public double getRankValue() {
        return _rank;
    }// getRankValue

    /** Sets the {@code DefaultValue} property to the specified
     * value. This updates the types of the {@code InValue}
     * and {@code OutValue} ports. */
    public void setDefaultValue(Object num) {
        // A null value is ignored, and the previous default and port types are kept.
        if (num==null) { return; }
        final Class newValueClass = num.getClass();
        // Ports are rebuilt whenever the class changes, even within the same port type. Changing
        // from Integer to Double replaces both ports although both stay NUMBER.
        if (_defaultValue==null || newValueClass!=_defaultValue.getClass()) {
            final Port.ValueType valueType;
            if (Number.class.isAssignableFrom(newValueClass)) {
                valueType = Port.NUMBER;
            } else if (String.class.isAssignableFrom(newValueClass)) {
                valueType = Port.STRING;
            } else if (Boolean.class.isAssignableFrom(newValueClass)) {
                valueType = Port.BOOLEAN;
            } else {
                // The exception is thrown before any port is removed, so a rejected value leaves
                // the ports and the default unchanged.
                throw new IllegalArgumentException
                        (newValueClass.getName() + " is not a valid value type");
            }
            // replace the input and output ports with the new type
            // (change type 2: ports removed, change type 1: ports added)
            removeInPort(_inValue);
            removeOutPort(_outValue);
            // Listeners receive the old port objects in the removal event, before the fields are
            // reassigned to the new ports.
            fireBlockChanged(new BlockChangeEvent(this,
                                                  2,
                                                  new Object[] { _inValue,_outValue }));
            addInPort(_inValue=new DefaultInPort(IN_VALUE, valueType));
            addOutPort(_outValue=new DefaultOutPort(OUT_VALUE, valueType));
            fireBlockChanged(new BlockChangeEvent(this,
                                                  1,
                                                  new Object[] { _inValue,_outValue }));
        }// if (newValueClass!=_defaultValue.getClass())
        // The default is stored only after the ports match its type.
        _defaultValue = num;
    }// setDefaultValue

    /** Returns the default value. */
    public Object getDefaultValue() {
        return _defaultValue;
    }// getDefaultValue

    /** Checks the connections of the input ports.
     * A severe condition is logged if {@code InterValueTime} has no
     * connections while more than one value, or a delayed first value,
     * is to be produced.
     * A warning is logged if {@code InValue} has no connections.
     * @see #setDefaultValue(Object) */
    @Override
    public void warmUp() {
        super.warmUp();
        //
        // Quick return
        //
        if (getExperiment() == null) { return; }
        if (_interval.getConnectionCount() == 0) {
            // With CreateAtStart and at most one value, the single value is produced at the start
            // time and arrangeNextArrival is never called, so InterValueTime is not needed.
            if (!getCreateAtStart() || getMaxValues() > 1) {
                getExperiment().getLogger()
                    .log(new SimLogRecord(
                        Level.SEVERE,
                        getResourceString(NO_INTERVALUE_TIME_CONNECTIONS_MSG, 
                                          getName(),
                                          getId()),
                                          this));
            }
        }
        // Without an InValue source every arrival produces DefaultValue.
        if (_inValue.getConnectionCount() == 0) {
            getExperiment().getLogger()
                    .log(new SimLogRecord(
                        Level.WARNING,
                        getResourceString(NO_INVALUE_CONNECTIONS_MSG, 
                                          getName(),
                                          getId()),
                                          this));
        }
    }// warmUp

    /** Starts generating values. */
    @Override
    public void start() {
        // The count is reset before the MaxValues check, so every replication begins at zero even
        // when nothing is produced.
        _count = 0;
        // MaxValues 0, including a negative value clamped to 0, schedules no events at all.
        if (getMaxValues() < 1) { return; }
        SimEvent arrangeFirstArrival;
        // With CreateAtStart the first event produces a value at the start time. Otherwise the
        // first event only pulls an interval, so the first value arrives one InterValueTime after
        // the start time.
        if (getCreateAtStart()) {
            arrangeFirstArrival = new ValueArrival();
         } else {
            arrangeFirstArrival = new SimEvent() {
                public void actions() {
                    arrangeNextArrival();
                }
            };
        }// if/else
        // Tagging every scheduled event with this block lets dispose remove all pending events of
        // this block at once.
        arrangeFirstArrival.setTag(this);
        // Events hold the tie breaker that was current when they were scheduled. A later call to
        // setRankValue only affects events scheduled afterwards.
        arrangeFirstArrival.setTieBreakingContext(_tieBreaker);
        // A StartTime already in the past starts the cycle immediately. With current time 5 and
        // StartTime 3 the delay is 0. With current time 0 and StartTime 4 the delay is 4.
        double startAt = 
            Math.max(getExperiment().getCurrentTime(),
                               _startTime);
        double delay = startAt - getExperiment().getCurrentTime();
        getExperiment().getScheduler().schedule(arrangeFirstArrival, delay);
    }// start

    /** Schedules a next Value, by getting the inter-value
     * delay time from the input port, {@code InterValueTime} */
    protected void arrangeNextArrival() {
        double delay = 
            BlockUtilities.pullTimeValue(this,
                                _interval,
                                null, // defaultValue
                                getExperiment().getLogger(),
                                Level.SEVERE,
                                Level.WARNING,
                                getExperiment().getCurrentTime());
        // A NaN delay schedules nothing, which ends the repeat cycle for the rest of this
        // replication.
        if (Double.isNaN(delay)) { return; }
        double _arrivalTime = 
            getExperiment().getCurrentTime() + delay;
        double endAt = 
            Math.min(getExperiment().getEndTime(),
                               _endTime);
        // The arrival must fall strictly before the earlier of the experiment end and EndTime.
        // With current time 8, delay 2 and EndTime 10, the arrival at 10 is not scheduled. The
        // count check here uses the count before the current arrival's increment.
        if ( (_arrivalTime < endAt)
            && _count < _maxValues) {
            ValueArrival nextArrival = new ValueArrival();
            nextArrival.setTag(this);
            nextArrival.setTieBreakingContext(_tieBreaker);
            // The delay is relative to the current time, and is the same offset used to compute
            // the arrival time checked above.
            getExperiment().getScheduler().schedule(nextArrival, delay);
            if (_count >= SYSTEM_MAX_VALUES) {
                getExperiment().getLogger()
                    .log(new SimLogRecord(
                            Level.SEVERE,
                            getResourceString(SYSTEM_MAX_VALUES_REACHED_MSG, 
                                      getName(),
                                      getId()),
                                      this));
            }// if (_count >= Integer.MAX_VALUE)
        }// if ( (_arrivalTime < endAt) ...
    }// arrangeNextArrival

    /** Simulation event to produce a current value. */
    class ValueArrival extends SimEvent {
        /** Produces a current value. */
        public void actions() {
            // The count has not yet been incremented for the value being produced, so the next
            // arrival is only arranged if at least one more value remains after this one. With
            // MaxValues 3, the arrival at count 0 arranges the next (1 < 3), the one at count 1
            // does too (2 < 3), and the one at count 2 does not (3 < 3). The next arrival is
            // arranged before this value is pushed, so the repeat cycle continues even if
            // downstream handling of the push fails.
            if ( (_count+1) < _maxValues) {
                arrangeNextArrival();
            }
            //
            // Quick exit
            //
            if (_outValue.getTargetsCount() < 1) {
                // Arrivals that find no targets return before the count is incremented, so they do
                // not count toward MaxValues and the cycle keeps running until the end time.
                return;
            }
            Object value;
            // With no source the default value is produced. Otherwise a value is pulled from
            // InValue on every arrival.
            if (_inValue.getSourcesCount() < 1) {
                value = _defaultValue;
            } else {
                value = _inValue.pull();
            }// if/else
            // The trace message is only built when tracing is enabled.
            if (ValueGenerator.this.getExperiment().getTracer().isEnabled()) {
                ValueGenerator.this.getExperiment().getTracer()
                    .trace(ValueGenerator.this, 
                        ValueGenerator.this.getResourceString(PULL_VALUE_MSG, value),
                        value);
            }
            // The count is incremented before the push, so any code the push reaches already sees
            // this value as produced.
            _count++;
            _outValue.push(value);
        }// actions
    }// class ValueArrival

    /** Listener for inter-value time changes.
     * @param msg the {@code InterValueTime} message.
     */
    public void onInterValueTime(Object msg) {
    }// onInterValueTime

    /** Listener for generated value output. 
     * @param msg the arrival value. */
    public void onOutValue(Object msg) {
    }// onOutValue

    /** Listener for generated value input. 
     * @param msg the arrival value. */
    public void onInValue(Object msg) {
    }// onInValue

}// class ValueGenerator
