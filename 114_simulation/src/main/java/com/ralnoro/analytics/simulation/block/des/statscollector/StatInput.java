package com.ralnoro.analytics.simulation.block.des.statscollector;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

/**
 * Holds one input's recorded samples as rows of Time, Value and Weight. Each row carries the value
 * that was current during the period ending at Time, and Weight is that period's length.
 */
public class StatInput 
{ 
	private String _name = DEFAULT_NAME;
    private boolean _timePersistentFlag = false, _outputDataFlag = false;

    // Input and Output Ports
    public InPort _inPort = null;
    public OutPort _outPort = null;

    // The data set used to store recorded data
    // (whether input data is recorded or not)
    private DataModel _dataModel;

    /**
     * Column positions in _dataModel, set by addVariablesToDatamodel. They are added in the order
     * time, value, weight on an empty model.
     */
    private int _timeIndex, _valueIndex, _weightIndex;

    private double _lastTime = 0.0; // last recorded sim time for weighted data
    /**
     * Null means no value has been received since preRun. addData uses this to recognise the first
     * sample of a run.
     */
    private Number _lastValue = null;
	
    /**
     * Create empty StatInput objects.
     */
    public StatInput() 
    {
        createDataModel();
    }
    
    /**
     * Create a StatInput with a user designated name.
     * @param name Input names
     */
    public StatInput(String name) 
    {
        // this() runs first so the data model and its three columns exist before the name is set.
        this();
        setName(name);
    }  

    /**
     * Create a StatInput with user defined name, time-persistent input flag, and
     * input recording flag.
	 * @param name Input name
     * @param timeWeighted True if input is time-persistent
     * @param outputData True if input data is to be recorded
     */
    public StatInput(String name, boolean timeWeighted, boolean outputData) 
    {
        this();
        setName(name);
        setTimePersistentFlag(timeWeighted);
        setOutputDataFlag(outputData);
    }
    
    /**
     * Create a StatInput as a copy of another StatInput.
     * @param statInput StatInput to be copied
     */
    public StatInput(StatInput statInput) 
    {
        // Only the name and the two flags are copied. Ports, recorded rows, last time and last
        // value are not; the copy builds its own empty data model.
        this(statInput.getName(), statInput.getTimePersistentFlag(),
			statInput.getOutputDataFlag());
    }    

    public void setName(String name) 
    { 
        _name = name;
    }

    public String getName() 
    {
        return _name;
    }

    public void setTimePersistentFlag(boolean bool) 
    {
        _timePersistentFlag = bool;
    }

    public boolean getTimePersistentFlag() 
    {
        return _timePersistentFlag;
    }  

    public void setOutputDataFlag(boolean bool) 
    {
        _outputDataFlag = bool;
    }

    public boolean getOutputDataFlag() 
    {
        return _outputDataFlag;
    }  
    
    public void addInputPort(InPort port) 
    {
        _inPort = port;
    }

    public void addOutputPort(OutPort port) 
    {
        _outPort = port;
    }  

    public OutPort getOutputPort() 
    {
        return _outPort;
    }

    public DataModel getData()
    {
    	return _dataModel;
	}

	/**
	 * Returns index of the value variable in datamodel
	 * @return index of value variable
	 */
    public int getValueIndex()
    {
    	return _valueIndex;
	}

	/**
	 * Returns index of the weight variable in datamodel
	 * @return index of weight variable
	 */
    public int getWeightIndex()
    {
    	return _weightIndex;
	}

    /**
     * Perform necessary tasks at the beginning of each run.
     */
    public void preRun() 
    {
    	// Clear any existing data.
		clearData();
		
        // Reset last value.
        _lastValue = null;
    }

    /**
     * Called during the start phase at the beginning of each run.
     * Record initial time to calculate first weight.
     * @param time start time of the run; negative values are treated as 0
     */
    public void start(double time) 
    {
        // The first addData overwrites _lastTime. So this start time only feeds a weight when
        // finalUpdate runs before any value arrived.
        if (time < 0.0) {
        	_lastTime = 0.0;
        }
        else {
            _lastTime = time;            
        }
    }

    /**
     * Remove any ports when this object is removed from the block.
     */
    public void removePorts() 
    {

        _inPort = null;
        _outPort = null;
    }
    
    /**
     * Add value, time pair into the dataset.  The previously received
     * value is recorded together with its weight, the time elapsed
     * since it was received.
     * @param time time at end of period
     * @param value value of input at current time
     */
    public void addData(Number time, Number value) 
    {
        // if this is the first recorded value
        // record the new value and the time and exit
        if (_lastValue == null) {
            // The first sample writes no row, because its weight is known only when the next
            // sample or finalUpdate arrives. For example, 5 at t=2 then 7 at t=6 gives the row (6,
            // 5, 4).
            _lastValue = value;
            _lastTime = time.doubleValue();
            return;
        }
            
        //now add the period time between this and last update to the data
        int obsIndex = _dataModel.getNumObs();
        // The row must be appended before setValue can address it at obsIndex.
        _dataModel.addObs(obsIndex, 1);  
        _dataModel.setValue(_timeIndex, obsIndex, time);
        // Add value stored at beginning of period.
        _dataModel.setValue(_valueIndex, obsIndex, _lastValue);

        // Save new just received value.
        _lastValue = value;

        // Calculate weight for value.
        double weight = time.doubleValue() - _lastTime;

        // The weight is zero when two samples share the same time, so the earlier value adds
        // nothing to weighted statistics.
        _dataModel.setValue(_weightIndex, obsIndex, weight);
        // Record the time just received.
        _lastTime = time.doubleValue();
    }
    
    /**
     * Prepare data at end of the run.  Calculate the weight for
     * any value received before the end of the run.
     * Weight calculated from time of last value to current time (end of run).
     * 
     * @param time time that represents the end of the simulation
     */
    public void finalUpdate(Number time) 
    {
        // A row is always appended, even if no value ever arrived. In that case Value stays unset
        // and Weight runs from the start time. For example, last value 7 at t=6 and end at t=10
        // gives (10, 7, 4).
        int obsIndex = _dataModel.getNumObs();
        
        _dataModel.addObs(obsIndex, 1);  
        _dataModel.setValue(_timeIndex, obsIndex, time);

        if (_lastValue != null)
        	_dataModel.setValue(_valueIndex, obsIndex, _lastValue);

        // Calculate last weight using the last recorded value
        double weight = time.doubleValue() - _lastTime;

        _dataModel.setValue(_weightIndex, obsIndex, weight);

        // Record the time just received.
        _lastTime = time.doubleValue();
    }
        
    /**
     * Create a new dataset for the input.
     * This dataset is used to store data recorded during the run.
     */
    private void createDataModel() 
    {
		// If there is already a datamodel, delete the records
		// and clear the reference.
		if (_dataModel != null) {
			clearData();
			_dataModel = null;
		}

        // Create new dataset.
		_dataModel = new SgDataModel(0, 0);

		// Add time, value, and weight variables.
		addVariablesToDatamodel();
    }
    
    /**
     * Appends three numeric variables into 
     * datastore to hold time, value and weight data.
     */
    private void addVariablesToDatamodel() 
    {
        // Add Time variable.
        int varIndex = this._dataModel.getNumVars();

        this._dataModel.addVars(varIndex, 1, "Numeric Variable");
        _dataModel.setVarName(varIndex, TIME_LABEL);
        _timeIndex = varIndex;
        
        // Add Value variable.
        varIndex = this._dataModel.getNumVars();

        this._dataModel.addVars(varIndex, 1, "Numeric Variable");
        _dataModel.setVarName(varIndex, VALUE_LABEL);
        _valueIndex = varIndex;
        
        // Add Weight variable.
        varIndex = this._dataModel.getNumVars();

        this._dataModel.addVars(varIndex, 1, "Numeric Variable");
        _dataModel.setVarName(varIndex, WEIGHT_LABEL);
        _weightIndex = varIndex;
    }

    /**
     * Delete all data records for this input.
     * This method is used when all data is deleted through the
     * StatsCollector InClearData port.
     */
    public void clearData() 
    {
        if (_dataModel == null)
        	return;

        if (_dataModel.getNumObs() > 0) {
            // deleteObs takes an inclusive range, so 0..n-1 removes every row. Columns and their
            // indices stay, and _lastValue/_lastTime are kept, so the next sample is still
            // weighted from the previous time.
            _dataModel.deleteObs(0, _dataModel.getNumObs() - 1);
        }
    }
    
    /**
 	 * Send data out.  If an output port and data exist, set the
	 * output port value to the data and return true.  
	 * Otherwise, return false.
     * @return boolean 
     */
    public boolean OnOutputPort() 
    {
        // Returns false when no output port is attached, which is the case while the output data
        // flag is off.
        boolean ret = false;
        
        if (_outPort != null && _dataModel != null) {
            _outPort.setValue(_dataModel);
            ret = true;
        }
        
        return ret;
    }		
	
	// Constants.
	public static final String DEFAULT_NAME = "StatInput";
	private static final String TIME_LABEL = "Time";
	private static final String VALUE_LABEL = "Value";
	private static final String WEIGHT_LABEL = "Weight";
}
