/*
 * Keeps one current value (a number, string or boolean) for a simulation block, takes new values
 * from its input port, pushes them downstream and answers pull and peek requests on its output
 * port. With collection on, each accepted value is recorded with the experiment's current time
 * into a data model of fixed capacity, reused as a ring buffer. The collected data can be read
 * from a separate output port or written to a file. Before any input is accepted the block has to
 * go through init, which stores the experiment, and then start, which resets the row counter.
 * Changing the value's class rebuilds both value ports and the data model.
 */
package com.ralnoro.analytics.simulation.block.des.valueholder;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockException;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.designexperiment.ResponseDescription;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.sg.datamodel.impl.SgObsSelection;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

public class ValueHolder extends Block implements BlockChangeSource, OutputFileAccess,SASServiceDependent {
	public static final String BLOCK_NAME = "ValueHolder";
	private static final Number DEFAULT_VALUE = new Double(0.0);
	public static final String IN_VALUE = "InValue";
	public static final String OUT_VALUE = "OutValue";
	public static final String OUT_COLLECTED = "OutCollected";
	private static final int DEFAULT_CAPACITY = 10000;
	public static final String TIME_LABEL_TXT = "time.label.txt";
	public static final String VALUE_LABEL_TXT = "value.label.txt";
	private static final String TIME_LABEL = getResourceString(ValueHolder.class,
			TIME_LABEL_TXT);
	private static final String VALUE_LABEL = getResourceString(ValueHolder.class,
			VALUE_LABEL_TXT);
	private static final String NO_DATAMODEL_MSG =  "no.datamodel.log.txt";
	private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
	private static final String INVALID_CAPACITY_MSG = "capacity.must.be.positive.log.txt";
	private static final String EXCEEDED_CAPACITY_MSG = "exceeded.capacity.log.txt";
	private static final String NULL_VALUE_MSG = "null.value.log.txt";
	private static final String PUSH_VALUE_MSG = "push.value.trace.txt";
	private static final String PULL_VALUE_MSG = "pull.value.trace.txt";
	private static final String INVALID_VALUETYPE_MSG = "invalid.valuetype.exp.txt";

	/**
	 * Value restored by preRun and reset. Its class decides the port types when setDefaultValue
	 * changes it.
	 */
	private Object _defaultValue = DEFAULT_VALUE;

	private Object _value;

	/**
	 * Label shown as the block's view. Every change to the value rewrites its text.
	 */
	private transient JLabel _view;
	transient InPort _inValue;
	transient OutPort _outValue;
	transient OutPort _outCollected;

	/**
	 * Cleared by init and preRun and set by start. Input pushes arriving while it is false are
	 * ignored.
	 */
	transient  boolean _isStarted = false;
	private transient Experiment _exp;
	private transient DataModel _dataModel = null;

	/**
	 * Most rows kept in the data model. _count counts every recorded value, so once it passes the
	 * capacity, old rows are overwritten.
	 */
	private transient int _capacity = DEFAULT_CAPACITY;
	private transient int _count = 0;
	/**
	 * Column positions of the time and value variables, set each time the data model is rebuilt.
	 */
	private int _timeIndex;
	private int _valueIndex;
	private boolean _collectData;
	private boolean _autoSave;
	private boolean _pushDownstream;
	private boolean _pullUpstream;

	public ValueHolder() {
		this(BLOCK_NAME);
	}

	public ValueHolder(String name) {
		super(name);
		initializeBlock();
		
	}

	/**
	 * The in and out value ports start as numeric to match the default 0.0. Collection starts off,
	 * and pushing and pulling start on.
	 */
	protected void initializeBlock() {
		_value = _defaultValue;
		addInPort(_inValue = new DefaultInPort(IN_VALUE,
				Port.NUMBER));
		addOutPort(_outCollected = new DefaultOutPort(OUT_COLLECTED,
				new Port.ValueType("DataModel", DataModel.class)));
		addOutPort(_outValue = new DefaultOutPort(OUT_VALUE,
				Port.NUMBER));

		_view = new JLabel(String.valueOf(_defaultValue));
		_view.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		_view.setOpaque(true);
		_view.setBorder(new BevelBorder(
				BevelBorder.LOWERED));
		_view.setPreferredSize(new Dimension(60, 20));
		createDataModel();
		_collectData =  false;
		_pushDownstream =  true;
		_pullUpstream =  true;
	

	}

	@Override
	public void init(Experiment experiment) {
		super.init(experiment);
		_exp = experiment;
		_isStarted = false;
	}
	
	@Override
	public void preRun() {
		clearData();
		_isStarted = false;
		_value = _defaultValue;
		_view.setText(String.valueOf(_value));
	}

	@Override
	public void start() {
		_isStarted = true;
		_count = 0;
	}

	protected boolean isStarted() {
		return _isStarted;
	}
	
	public void reset(){
		_value = _defaultValue;
		_view.setText(String.valueOf(_value));
	}

	/**
	 * Clears the rows of any existing model before replacing it with an empty one, so all
	 * collected history is lost.
	 */
	private void createDataModel() {

		if (_dataModel != null) {
			clearData();
			_dataModel = null;
		}

		_dataModel = new SgDataModel(0, 0);
	
		addVariablesToDatamodel();
	}

	/**
	 * The time column is always numeric. The value column is numeric only when the current value
	 * is a Number and character otherwise.
	 */
	private void addVariablesToDatamodel(){
		// Time Variable

		int varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Numeric Variable");

		_dataModel.setVarName(varIndex,TIME_LABEL);
		_timeIndex=varIndex;

		varIndex=_dataModel.getNumVars();

		if(!(_value instanceof Number)){
			_dataModel.addVars(varIndex, 1, "Charater Variable");
		} else {
			_dataModel.addVars(varIndex, 1, "Numeric Variable");
		}
		_dataModel.setVarName(varIndex,VALUE_LABEL);
		_valueIndex=varIndex;
	}

	/**
	 * A non-positive capacity throws when the block has no experiment. Otherwise it is logged as
	 * severe and the old capacity stays.
	 */
	public void setCapacity(int capacity) {
		if (capacity <= 0){
			String msg = getResourceString(INVALID_CAPACITY_MSG);
			if (getExperiment() == null) {
				throw new IllegalArgumentException(msg);
			}else{
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
				return;
			}

		}
		// Rows are trimmed only when the capacity shrinks below both the old capacity and the
		// count. Example: capacity 10 with 7 rows, set to 5, deletes rows 5 and 6.
		if(capacity<_capacity && capacity<_count && _dataModel!=null){

			int numCurrentObs = _dataModel.getNumObs();
			if(numCurrentObs>0){

				_dataModel.deleteObs(capacity, _dataModel.getNumObs() - 1);
			}
		}
		_capacity = capacity;
	}

	public int getCapacity() {
		return _capacity;
	}

	/**
	 * Set whether the block should store any value that is pushed or pulled
	 * into the value holder. Default is false.
	 * @param collect true to collect the values
	 */
	public void setCollectData(boolean collect) {
		_collectData =  collect;
	}

	public boolean getCollectData() {
		return _collectData;
	}

	/**
	 * Deletes all rows but keeps the variables and their column indices.
	 */
	private void clearData() {

		if (_dataModel == null) {
			return;
		}

		if (_dataModel.getNumObs()>0) {
			_dataModel.deleteObs(0, _dataModel.getNumObs() - 1);
		}
	}

	/**
	 * A null value is ignored. Classes are compared exactly, so an Integer replacing a Double
	 * still rebuilds the ports and data model even though both map to NUMBER.
	 */
	public void setValue(Object val) {
		if (val == null) {
			return;
		}
		Class newValueClass = val.getClass();
		// Change ports if necessary
		if (_value == null || newValueClass != _value.getClass()) {
			Port.ValueType valueType;
			if (Number.class.isAssignableFrom(newValueClass)) {
				valueType = Port.NUMBER;
			} else if (String.class.isAssignableFrom(newValueClass)) {
				valueType = Port.STRING;
			} else if (Boolean.class.isAssignableFrom(newValueClass)) {
				valueType = Port.BOOLEAN;
			} else {
				throw new IllegalArgumentException(getResourceString(
						INVALID_VALUETYPE_MSG, newValueClass.getName()));
			}

			// Listeners get event code 2 with the old ports before the new ones are added and
			// announced with code 1. This lets connections to the removed ports be dropped first.
			removeInPort(_inValue);
			removeOutPort(_outValue);
			fireBlockChanged(new BlockChangeEvent(this, 2, new Object[] {
					_inValue, _outValue }));

			addInPort(_inValue = new DefaultInPort(IN_VALUE,
					valueType));
			addOutPort(_outValue = new DefaultOutPort(OUT_VALUE,
					valueType));
			// A default of a different class would no longer fit the new ports, so it becomes the
			// port type's own default.
			if (newValueClass != _defaultValue.getClass()) {
				_defaultValue = valueType.getDefaultValue();
			}
			createDataModel();

			fireBlockChanged(new BlockChangeEvent(this, 1, new Object[] { _inValue,
					_outValue }));
		}
		// Set value
		_value = val;
		_view.setText(_value.toString());
	}

	@ResponseDescription(name = "Value", goalType = "Match Target")
	public Object getValue() {
		return _value;
	}

	@FactorDescription(name = "DefaultValue", type = FactorValueType.OBJECT)
	public void setDefaultValue(Object val) {
		if (val == null) {
			return;
		}
		Class newValueClass = val.getClass();
		// Change ports if necessary
		if (_defaultValue == null || newValueClass != _defaultValue.getClass()) {
			Port.ValueType valueType;
			if (Number.class.isAssignableFrom(newValueClass)) {
				valueType = Port.NUMBER;
			} else if (String.class.isAssignableFrom(newValueClass)) {
				valueType = Port.STRING;
			} else if (Boolean.class.isAssignableFrom(newValueClass)) {
				valueType = Port.BOOLEAN;
			} else {
				throw new IllegalArgumentException(getResourceString(
						INVALID_VALUETYPE_MSG, newValueClass.getName()));
			}

			removeInPort(_inValue);
			removeOutPort(_outValue);
			fireBlockChanged(new BlockChangeEvent(this, 2, new Object[] {
					_inValue, _outValue }));

			addInPort(_inValue = new DefaultInPort(IN_VALUE,
					valueType));
			addOutPort(_outValue = new DefaultOutPort(OUT_VALUE,
					valueType));
			if (newValueClass != _value.getClass()) {
				_value = val;
			}
			createDataModel();

			fireBlockChanged(new BlockChangeEvent(this, 1, new Object[] { _inValue,
					_outValue }));
		}
		// Set default value
		_defaultValue = val;
		
	}

	public Object getDefaultValue() {
		return _defaultValue;
	}

	public void setPushDownstream(boolean push) {
		_pushDownstream =  push;
	}

	public boolean getPushDownstream(){
		return _pushDownstream;
	}
	
	public void setPullUpstream(boolean pull) {
		_pullUpstream =  pull;
	}

	public boolean getPullUpstream(){
		return _pullUpstream;
	}

	/**
	 * Writes one (time, value) row. The row index wraps with the capacity: with capacity 3, counts
	 * 0 to 2 append rows 0 to 2, count 3 overwrites row 0, and count 4 overwrites row 1.
	 */
	private void updateDataModel(Object val) {

		// Warns only once, on the call where the buffer first fills and wrapping begins.
		if (_count == getCapacity()) {
			String logMsg = getResourceString(EXCEEDED_CAPACITY_MSG);
			if (getExperiment() != null) {
				getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, logMsg, this));
			} 
		}
		// Pick index to store value
		int obsIndex = (_count < getCapacity()) ? _count : _count % getCapacity();
		if (obsIndex >= _dataModel.getNumObs()) {
			obsIndex = _dataModel.getNumObs();
			_dataModel.addObs(obsIndex, 1);
		}else{
			// Reusing a row clears its observation selection so the new value is not shown as
			// still selected.
			SgObsSelection prop = (SgObsSelection)_dataModel.getObsPropertyModel("Obs Selection");
			if (prop.isSelected(obsIndex)) {
				prop.clear(obsIndex);
			}
		}
		// set the value
		_dataModel.setValue(_timeIndex, obsIndex, _exp.getCurrentTime() );
		_dataModel.setValue(_valueIndex, obsIndex, val );

		_count++;
	}


	/**
	 * Returns the value holder component for visualization
	 */

	public void onGetView(Message msg) {
		if (msg == null) {
			return;
		}
		msg.setReturnValue(_view);
		msg.setReturnType("notify");
	}


	/**
	 * Stores the incoming value and passes it downstream
	 */

	public void onInValue(Message msg) {
		if (!isStarted()) {
			return;
		}

		// With an experiment attached, a null input is logged and the stored value stays
		// unchanged.
		Object data = _inValue.getValue();
		if (data == null) {
			String logmsg = getResourceString(NULL_VALUE_MSG);
			if (getExperiment() != null) {
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, logmsg, this));
				return;
			} 
		}

		_value = data;
		_view.setText(_value.toString());
		if ( getExperiment().getTracer().isEnabled()) {
			getExperiment().getTracer().trace(this, getResourceString(
					PUSH_VALUE_MSG, _value), _value);
		}
		if(_collectData){
			updateDataModel(_value);
		}

		// Pushes only when something is connected downstream and pushing is enabled. Otherwise the
		// value is just stored.
		if (_outValue.getTargetsCount() > 0 && _pushDownstream) {
			_outValue.push(_value);
		}

	}

	/**
	 * Returns the output value of the value holder block
	 */

	public void onOutValue(Message msg) {
		// With a connected upstream source and pulling enabled, a pull request or a null message
		// fetches a fresh value first. The value is then traced and recorded as for a push.
		if (_inValue.getSourcesCount() > 0 && _pullUpstream) {
			if (msg==null || ("need_to_pull".equals(msg.getType())) || ("pull".equals(msg.getType()))){
				Object newval = _inValue.pull(msg);

				if (newval == null) {
					String logmsg = getResourceString(NULL_VALUE_MSG);
					if (getExperiment() != null) {
						getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, logmsg, this));
						return;
					} 
				}

				_value = newval;

				_view.setText(_value.toString());
				if ( getExperiment().getTracer().isEnabled()) {
					getExperiment().getTracer().trace(this, getResourceString(
							PULL_VALUE_MSG, _value), _value);
				}
				if(_collectData){
					updateDataModel(_value);
				}

			} else {
				// Other message types, such as peeks, are forwarded upstream. If nobody answered
				// or the answer was a reject, the block answers a peek with its own value. It
				// returns without setting the output port value.
				_inValue.fireMessageUpstream(msg);
				if ((msg.getReturnType() == null || "reject".equals(msg.getReturnType())) && "need_to_peek".equals(msg.getType())) {
					msg.setReturnType("notify");
					msg.setReturnValue(_value);
				}
				return;
			}


		} else if (msg!=null && ("need_to_peek".equals(msg.getType()))) {
			msg.setReturnType("notify");
			msg.setReturnValue(_value);
		}

		_outValue.setValue(_value);
	}


	/**
	 * Returns the data model that stores the simulation data collected for value holder
	 */

	public void onOutCollected(Message msg) {
		// Hands out the live data model itself, so readers see later changes to it.
		_outCollected.setValue(_dataModel);
	}
	@Override
	public boolean getAutomaticSave() {
		return _autoSave;
	}
	@Override
	public void setAutomaticSave(boolean autoSave) {
		_autoSave = autoSave;		
	}
	@Override
	public void saveFile(File file) throws IOException {	
		if (_dataModel == null) {
			String msg = getResourceString(NO_DATAMODEL_MSG);
			if (getExperiment() != null) {
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
				return;
			} else {
				throw new BlockException(msg);
			}
		}
		// Appends the default data set extension when the name has none, and checks that path for
		// an existing file. If the file exists, a warning is logged with an experiment and a
		// BlockException is thrown without one.
		File tmpFile = getFileExtension(file) != null ? file : new File(file.getPath() +  DataSetDriver.getDefaultFileExtension());

		if (tmpFile.exists()) {
			String  msg = getResourceString(FILE_EXISTS_MSG, tmpFile.getName());
			if (getExperiment() != null) {
				getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
				return;
			} else {
				throw new BlockException(msg);
			}
		}
		// The write goes through the data set driver using the block's service host alias.
		DataSetDriver.writeDataSet(getServiceHostAlias(), file, _dataModel);
	}

	/**
	 * Returns the text after the last dot only when the dot is neither first nor last. For
	 * example, "run.csv" gives "csv", while ".hidden", "run." and "run" give null.
	 */
	private String getFileExtension(File file) {
		String ext = null;
		String fileName = file.getName();
		int dotIndex = fileName.lastIndexOf('.');
		if ((dotIndex > 0) && (dotIndex < (fileName.length() - 1))) {
			ext = fileName.substring(dotIndex + 1);
		}
		return ext;
	}
}
