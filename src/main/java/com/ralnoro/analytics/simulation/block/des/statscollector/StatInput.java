/*
 * Records one input's values as a time-stamped table with Time, Value and Weight columns;
 * StatsCollector runs its statistics over this table and can publish it on an output port. Rows
 * are written lazily: a value is held as pending until a newer value or a finalUpdate call ends
 * its interval, and then one row records that value with the elapsed time as its weight.
 * clearData, preRun and start reset the table and the interval start between runs.
 */
package com.ralnoro.analytics.simulation.block.des.statscollector;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

/**
  Wrapper class for a single input of a {@link StatsCollector}, which contains the 
  results datamodel for that input along with the {@link InPort} and
  {@link OutPort} (if data output) with which it is associated.
 */
public class StatInput
{
    public static final String DEFAULT_NAME = "StatInput";
    private static final String TIME_LABEL = "Time";
    private static final String VALUE_LABEL = "Value";
    private static final String WEIGHT_LABEL = "Weight";

    private String _name = DEFAULT_NAME;
    private boolean _timePersistentFlag = false;
    private boolean _outputDataFlag = false;
    /**
     * Created by every constructor through this(), so it is non-null after construction.
     */
    private DataModel _dataModel;

    public InPort _inPort = null;
    public OutPort _outPort = null;

    private int _timeIndex;
    private int _valueIndex;
    private int _weightIndex;

    /**
     * Start time and value of the interval still open; no row exists for it until it is closed.
     */
    private double _lastTime = 0.0;
    private Number _lastValue = null;


    public StatInput()
    {
        createDataModel();
    }

    public StatInput(String name)
    {
        this();
        setName(name);
    }

    public StatInput(String name, boolean timeWeighted, boolean outputData)
    {
        this();
        setName(name);
        setTimePersistentFlag(timeWeighted);
        setOutputDataFlag(outputData);
    }

    /**
     * Copies only the name and flags; the copy gets its own empty table.
     */
    public StatInput(StatInput statInput)
    {
        this(statInput.getName(), statInput.getTimePersistentFlag(), statInput.getOutputDataFlag());
    }

    public void setName(String name)
    {
        this._name = name;
    }

    public String getName()
    {
        return _name;
    }

    public void setTimePersistentFlag(boolean flag)
    {
        this._timePersistentFlag = flag;
    }

    public boolean getTimePersistentFlag()
    {
        return _timePersistentFlag;
    }

    public void setOutputDataFlag(boolean flag)
    {
        this._outputDataFlag = flag;
    }

    public boolean getOutputDataFlag()
    {
        return _outputDataFlag;
    }

    public void addInputPort(InPort port)
    {
        this._inPort = port;
    }

    public void addOutputPort(OutPort port)
    {
        this._outPort = port;
    }

    public OutPort getOutputPort()
    {
        return _outPort;
    }

    public DataModel getData()
    {
        return _dataModel;
    }

    public int getValueIndex()
    {
        return _valueIndex;
    }

    public int getWeightIndex()
    {
        return _weightIndex;
    }

    public void preRun()
    {
        // Passing 0 resets the interval start to 0 for time-persistent inputs, and the pending
        // value is dropped in both modes.
        clearData(0);
        _lastValue = null;
    }

    public void start(double time)
    {
        // Negative start times are clamped to 0, so a weight is never measured from before zero.
        if(time < 0.0) {
            _lastTime = 0.0;
        } else {
            _lastTime = time;
        }
    }

    public void removePorts()
    {
        _inPort = null;
        _outPort = null;
    }

    public void addData(Number time, Number value)
    {
        // Nothing is written for the first value, or after the pending value was cleared; the
        // value only opens an interval.
        if (_lastValue == null) {
            // This catches the first case and also recovers from NULL values on the input
            _lastValue = value;
            _lastTime = time.doubleValue();
            return;
        }

        int obsIndex = _dataModel.getNumObs();
        _dataModel.addObs(obsIndex, 1);

        _dataModel.setValue(_timeIndex, obsIndex, time);
        // Each row stores the previous value stamped with the time its interval ended. For
        // example, 5 at t=2 and then 7 at t=6 gives the row Time=6, Value=5, Weight=4, and 7 stays
        // pending.
        _dataModel.setValue(_valueIndex, obsIndex, _lastValue);

        _lastValue = value;
        double weight = time.doubleValue() - _lastTime;
        _dataModel.setValue(_weightIndex, obsIndex, weight);
        _lastTime = time.doubleValue();
    }

    public void finalUpdate(Number time)
    {
        // A row is always added, even when no value is pending.
        int obsIndex = _dataModel.getNumObs();
        _dataModel.addObs(obsIndex, 1);

        _dataModel.setValue(_timeIndex, obsIndex, time);
        // With no pending value, the row gets Time and Weight but its Value cell is left unset.
        if(_lastValue != null) {
            _dataModel.setValue(_valueIndex, obsIndex, _lastValue);
        }
        double weight = time.doubleValue() - _lastTime;
        _dataModel.setValue(_weightIndex, obsIndex, weight);
        _lastTime = time.doubleValue();

        // A time-persistent value stays open for the next interval; otherwise it is dropped, and
        // the next addData only starts a new interval.
        if (!_timePersistentFlag) {
            // Clear the value if not persisted over time
            _lastValue = null;
        }
    }

    private void createDataModel()
    {
        // Constructors reach this with a null table, so this branch is skipped for them.
        if (_dataModel != null) {
            clearData(0);
            _dataModel = null;
        }
        
        _dataModel = new SgDataModel(0, 0);
        addVariablesToDatamodel();
    }

    private void addVariablesToDatamodel()
    {
        // Add all variables to input table
        int varIndex = _dataModel.getNumVars();
        _dataModel.addVars(varIndex, 1, "Numeric Variable");
        _dataModel.setVarName(varIndex, TIME_LABEL);
        _timeIndex = varIndex;

        varIndex = _dataModel.getNumVars();
        _dataModel.addVars(varIndex, 1, "Numeric Variable");
        _dataModel.setVarName(varIndex, VALUE_LABEL);
        _valueIndex = varIndex;

        varIndex = _dataModel.getNumVars();
        _dataModel.addVars(varIndex, 1, "Numeric Variable");
        _dataModel.setVarName(varIndex, WEIGHT_LABEL);
        _weightIndex = varIndex;
    }

    public void clearData(Number time)
    {
        if (_dataModel == null) {
            return;
        }
        
        if(_dataModel.getNumObs() > 0) {
            _dataModel.deleteObs(0, _dataModel.getNumObs() - 1);
        }

        // A persistent input keeps its value and restarts its interval at the given time; a
        // non-persistent one discards its pending value.
        if (_timePersistentFlag) {
            _lastTime = time.doubleValue();
        } else {
            _lastValue = null;
        }
    }

    public boolean OnOutputPort()
    {
        // The result is true only when an output port is attached; StatsCollector returns it as
        // its handled flag.
        boolean ret = false;
        if (_outPort != null && _dataModel != null)
        {
            _outPort.setValue(_dataModel);
            ret = true;
        }

        return ret;
    }

}
