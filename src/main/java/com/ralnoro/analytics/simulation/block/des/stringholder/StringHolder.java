package com.ralnoro.analytics.simulation.block.des.stringholder;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DataCollectorBlock;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.designexperiment.ResponseDescription;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgObsSelection;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * Holds the latest string from InData and shows it in a label. It can push the string downstream,
 * pull from upstream when asked, and record (time, value) rows in a data model that wraps at
 * capacity.
 */
public class StringHolder extends DataCollectorBlock.Accumulative implements BlockChangeSource{

	public final static String BLOCK_NAME = "StringHolder";
        /**
	 * Default value of this element
	 */
	private final static String DEFAULT_STRING = "text";

	private final static String DEFAULT_STRING_2 = "text2";

         /**
	 * Time label.
	 */
	public final static String TIME_LABEL_TXT = "time.label.txt";

	public final static String VALUE_LABEL_TXT = "value.label.txt";

	/**
	 * These are resolved once per class and become the data-model variable names.
	 */
	private static final String TIME_LABEL =
		getResourceString (StringHolder.class, TIME_LABEL_TXT);

    private static final String VALUE_LABEL =
		getResourceString (StringHolder.class, VALUE_LABEL_TXT);

	/**
	 * Capacity error message
	 */
	private final static String INVALID_CAPACITY_MSG = "capacity.must.be.positive.log.txt";
	private final static String EXCEEDED_CAPACITY_MSG = "exceeded.capacity.log.txt";
	private final static String NULL_VALUE_MSG = "null.value.log.txt";
        private static final String PUSH_VALUE_MSG = "push.value.trace.txt";
        private static final String PULL_VALUE_MSG = "pull.value.trace.txt";

	/**
	 * Port name: message input
	 * <br>Port data type: <code>Port.STRING</code>
	 */
	public final static String IN_DATA = "InData";

	/**
	 * Port name: message output
	 * <br>Port data type: <code>Port.STRING</code>
	 */
	public final static String OUT_DATA = "OutData";

        	/**
	* Port name: data collected so far [DataModel]
	* <br>Port data type: <code>DataModel</code>
	*/
	public final static String OUT_COLLECTED = "OutCollected";

	/**
	 * Holds the value of property defaultValue
	 */
	private String _defaultValue = DEFAULT_STRING;


         /**
		* Transient attributes
		*/

	private transient String _value;

     	//view
	private transient JLabel _view;

     // Block ports, cached by this block instance so that we don't
	 // need to call getXXXPort() every time.
	transient InPort _inData;
	transient OutPort _outData;
    transient OutPort _outCollected;

	// Whether this block has been started
	transient boolean _isStarted = false;

	/**
	 * Reference to the experiment
	 */
	private transient Experiment _exp;

         /**
	 * Index of the data model variable that stores the event times.
	 */
	private int _timeIndex;

	/**
	 * Index of the data model variable that stores the values.
	 */
	private int _valueIndex;

        /**
	 * Holds value of property collectData.
	 */
	private boolean _collectData;
	/**
	 * Holds value of property autoSave.
	 */
	private boolean _autoSave;

     /**
	 * Holds value of property pushDownstream.
	 */
	private boolean _pushDownstream;

	/**
	 * Holds value of property pullUpstream.
	 */
	private boolean _pullUpstream;
  public StringHolder() {
		this(BLOCK_NAME);
	}

	/**
	 * Creates a new instance of StringHolder with the given name.
	 * <br> <code>StringHolder</code> property settings are initialized with
	 * default values.
	 * @param name String.
	 */
	public StringHolder (String name) {
		super (name);
		initializeBlock();
		// The clear-data input exists only while collectData is on. It is removed here and
		// re-added by setCollectData.
		removeInPort(_inClear);

	}

		/**
	 * Creates input and output ports and initializes the property settings to default values.
	 */
	protected void initializeBlock() {

        //states
		_value = _defaultValue;
		//ports
		addInPort(new DefaultInPort(IN_DATA, Port.STRING));
        addOutPort(new DefaultOutPort(OUT_DATA, Port.STRING));
		// The literal must match OUT_COLLECTED, or the lookup that caches _outCollected below will
		// not find this port.
		addOutPort(new DefaultOutPort("OutCollected", new
				  Port.ValueType("DataModel", DataModel.class)));

		//cache port instances
		_inData= getInPort(IN_DATA);
		_outData = getOutPort(OUT_DATA);
		_outCollected = getOutPort(OUT_COLLECTED);

		//properties
		_collectData = false;
		_pushDownstream = true;
		_pullUpstream= true;

        // The label starts with the default value. Later value changes update its text directly.
        _view = new JLabel(_value, SwingConstants.CENTER);
		_view.setOpaque(true);
		_view.setBorder(new BevelBorder(BevelBorder.LOWERED));
		_view.setPreferredSize(new Dimension(60, 19));
	}

	/**
	 * Invoked by the parent model to set up this block instance.
	 */
	public void init(Experiment experiment)
	{
		super.init(experiment);
		_exp = experiment;
		_isStarted = false;
	}


     /**
	 * Resets the current value to the default value before a run.
	 */
	public void preRun() {
		super.preRun();
		// Values arriving on InData are ignored between preRun and start, because onInData checks
		// this flag.
		_isStarted = false;
		//state
		_value = _defaultValue;
		_view.setText(String.valueOf(_value));
	}

     /**
	 * Resets the current value to the default value and marks this block as started.
	 */
	public void start() {
		// The default is applied again, so a default set between preRun and start still takes
		// effect at the start of the run.
		_value = _defaultValue;
		_view.setText(String.valueOf(_value));
		_isStarted = true;
	}

	/**
	 * Determines whether this block has been initialized.
	 * @return True if this block is started, false otherwise.
	 */
	protected boolean isStarted() {
		return _isStarted;
	}

	/**
	 * Create the <code>DataModel</code> instance and add Data Model variables.
	 */
	protected void createDataModel() {
		// The superclass variables come first. This block's variables are appended after them.
		super.createDataModel();
		addVariablesToDatamodel();
	}

    /**
	 * Add Data Model variabls.
	 */
	private void addVariablesToDatamodel() {
		//Add time variable.
		int varIndex = _dataModel.getNumVars();
		// Indices are taken from the current variable count instead of fixed positions, so they
		// stay right whatever the superclass adds.
		_dataModel.addVars(varIndex, 1, "Numeric Variable");
		_dataModel.setVarName(varIndex, TIME_LABEL);
		_timeIndex = varIndex;

		//Add value variable.
		varIndex = _dataModel.getNumVars();
		_dataModel.addVars(varIndex, 1, "Charater Variable");
		_dataModel.setVarName(varIndex, VALUE_LABEL);
		_valueIndex = varIndex;
	}

     /**
	 * Set the maximum number of elements in the data model.
	 * @param capacity the maximum number of elements in the data model.
	 */
	public void setCapacity(int capacity) {
		// A non-positive capacity throws when there is no experiment. With an experiment it is
		// logged as severe and ignored.
		if (capacity <= 0) {
			String msg = getResourceString(INVALID_CAPACITY_MSG);

			if (getExperiment() == null) {
				throw new IllegalArgumentException(msg);
			}

			getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
			return;
		}

		// Rows are trimmed only when shrinking below both the old capacity and the count. For
		// example, with 10 rows and a new capacity of 4, rows 4 to 9 are deleted and rows 0 to 3
		// are kept.
		if ((capacity < _capacity) && (capacity < _count) && (_dataModel != null)) {
			int numCurrentObs = _dataModel.getNumObs();
			if (numCurrentObs > 0) {
				_dataModel.deleteObs(capacity, (_dataModel.getNumObs() - 1));
			}
		}
		_capacity = capacity;
	}

        /**
	 * Set the value of property collectData.
	 * @param collectData True if this block is to collect data
	 */
	public void setCollectData(boolean collectData) {
		_collectData = collectData;

		// The port is looked up by the name "InClearData", so listeners are told only on a real
		// change: code 1 when it is inserted before InData, code 2 when it is removed.
		if (_collectData == true && getInPort("InClearData") == null) {
			addInPortBefore(_inClear, _inData);
			BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, new InPort[] {_inClear});
			fireBlockChanged(changeEvent);
		} else if (_collectData == false && getInPort("InClearData") != null) {
			removeInPort(_inClear);
			BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, new InPort[] {_inClear});
			fireBlockChanged(changeEvent);
		}
	}

	/**
	 * Get the value of property collectData
	 * @return The value of property collectData
	 */
	public boolean getCollectData() {
		return _collectData;
	}


	/**
	 * Changes the value and the label only. Nothing is pushed or recorded.
	 */
	public void setValue (String value)
	{
		_value = value;
		_view.setText (_value);
	}


	/**
	 * Gets the current value of this block.
	 * @return Current value.
	 */
	@ResponseDescription(name="Value", goalType="Match Target")
	public String getValue() {
		return _value;
	}

	/**
	 * Sets the default value.
	 * @param level Default value.
	 */
	@FactorDescription(name="DefaultValue", role=FactorRoleType.CATEGORICAL, type=FactorValueType.TEXT, valueLevels={"text","text2"}, defaultValue=DEFAULT_STRING)
	public void setDefaultValue(String level) {
		// Takes effect at the next preRun or start, not immediately.
		_defaultValue = level;
	}

	/**
	 * Get the value of property defaultValue.
	 * @return The value of property defaultValue.
	 */
	public String getDefaultValue() {
		return _defaultValue;
	}

		/**
	 * Adds the specified string value to the data model for graphing
	 * @param value String
	 */
	private void updateDataModel(String value) {
		// The warning is logged once, when the count first reaches capacity, and not on every
		// later overwrite.
		if (_count == getCapacity()) {
			String logMsg =
				getResourceString(EXCEEDED_CAPACITY_MSG);

			if (getExperiment() != null) {
				getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, logMsg, this));
			}
		}
		// The rows act as a ring buffer. With capacity 5 and a count of 7, row 2 is overwritten.
		// An index past the existing rows is clamped to the end and a row is appended there.
		int obsIndex = (_count < getCapacity()) ? _count : (_count % getCapacity());
		if (obsIndex >= _dataModel.getNumObs()) {
			obsIndex = _dataModel.getNumObs();
			_dataModel.addObs(obsIndex, 1);
		} else {
			// Cached data model: Current index might not have been flagged for deletion (mod case)
			// Take care of this issue
			SgObsSelection prop = (SgObsSelection) _dataModel.getObsPropertyModel("Obs Selection");
			// A reused row may still be flagged as selected from its earlier value, so the flag is
			// cleared before it is overwritten.
			if (prop.isSelected(obsIndex)) prop.clear(obsIndex);
		}

		_dataModel.setValue(_timeIndex, obsIndex, _exp.getCurrentTime());
		_dataModel.setValue(_valueIndex, obsIndex, value);

		// The count keeps growing past capacity. The modulo above keeps the row index in range.
		_count++;
	}

	/**
	 * Set the property _pushDownstream.
	 * @param pushDownstream True if received values are to be pushed downstream
	 */
	public void setPushDownstream(boolean pushDownstream) {
		_pushDownstream = pushDownstream;
	}

	/**
	 * Get the property pushDownstream.
	 * @return _pushDownstream
	 */
	public boolean getPushDownstream() {
		return _pushDownstream;
	}

	/**
	 * Set the property _pullUpstream.
	 * @param pullUpstream True if this block is to pull upstream
	 */
	public void setPullUpstream(boolean pullUpstream) {
		_pullUpstream = pullUpstream;
	}

	/**
	 * Get the property _pullUpstream.
	 * @return _pullUpstream
	 */
	public boolean getPullUpstream() {
		return _pullUpstream;
	}

    /**
	 * Handle messages on the <code>GetView</code> port.
	 * This method is invoked right after a message has been received on the port named
	 * <code>GetView</code>. The return value is a JComponent.
	 * @param msg Message object.
	 */
	public void onGetView (Message msg) {
		if (msg == null) return;
		msg.setReturnValue (_view);
		msg.setReturnType ("notify");
	}

	/**
	 * Handle messages on the <code>InData</code> port.
	 * This method is invoked after receiving a message on the port named <code>InData</code>.
	 * @param msg Message object.
	 */
	public void onInData(Object msg) {
		  // Do nothing if not started yet
		 if (!isStarted()) return;

		 // When an experiment is attached, a null value is logged as severe and dropped.
		 String data = (String) _inData.getValue();
		 if (data == null) {
			 // Remember, we can pull during a PUSH operation
			 String logmsg = getResourceString(NULL_VALUE_MSG);

			 if (getExperiment() != null) {
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, logmsg, this));
				return;
			 }
		 }

		 _value = data;
		 _view.setText(_value);

         // The trace message is built only when tracing is enabled.
         if (getExperiment().getTracer().isEnabled()) getExperiment().getTracer().trace(this, getResourceString(PUSH_VALUE_MSG, _value), _value );

		// If we are collecting stats, update the stored list
		if (_collectData) updateDataModel(_value);

		// Push to output port
		if (_outData.getTargetsCount() > 0 && _pushDownstream) {
			// Pushes only when a target is connected and pushing is enabled.
			_outData.push(data);
		}
	}

    /**
     * Pulls from upstream when connected and pullUpstream is set. Other message types are
     * forwarded upstream. Without an upstream pull, peek and pull requests are answered locally.
     */
    public void onOutData(Message msg) {

		// Pull from upstream when connected
		if (_inData.getSourcesCount() > 0 && _pullUpstream) {
			if (msg == null || (("pull".equals(msg.getType())) || ("need_to_pull".equals(msg.getType())))) {
				String newValue = (String) _inData.pull(msg);

				// Update value for tracing
				if (newValue == null) {
					// Remember, we can pull during a PUSH operation
					String logmsg = getResourceString(NULL_VALUE_MSG);
					if (getExperiment() != null) {
						getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, logmsg, this));
						return;
					}
				}
				_value = newValue;
				_view.setText(_value);
                if (getExperiment().getTracer().isEnabled()) {
				    getExperiment().getTracer().trace(this, getResourceString(PULL_VALUE_MSG,_value), _value);
                }
				// Collect data if flag is set
				if (_collectData) updateDataModel(_value);
			} else {
				// When upstream gives no answer or rejects a peek, the block falls back to its own
				// value. This path returns without refreshing the output port value.
				_inData.fireMessageUpstream(msg);
				if (msg.getReturnType() == null || "reject".equals(msg.getReturnType())) {
					if ("need_to_peek".equals(msg.getType())) {
						msg.setReturnType("notify");
						msg.setReturnValue(_value);
					}
				}
				return;
			}
		}

		// Answer peek and pull requests locally
		else if (msg != null && ("need_to_peek".equals(msg.getType()) || "pull".equals(msg.getType()) || "need_to_pull".equals(msg.getType()))) {
			// Answered from the held value without contacting upstream.
			msg.setReturnType("notify");
			msg.setReturnValue(_value);
		}
		// The output port mirrors the held value on every path except the forwarded one.
		_outData.setValue(_value);
	}

    public void onOutCollected(Message msg) {
		_outCollected.setValue(_dataModel);
	}

	/**
	 * Get the value of property autoSave.
	 * @return The value of property autoSave.
	 */
	public boolean getAutomaticSave() {
		return _autoSave;
	}

	/**
	 * Set the value of property autoSave.
	 * @param autoSave True if automatic saves are required
	 */
	public void setAutomaticSave(boolean autoSave) {
		_autoSave = autoSave;
	}

	/**
	 * Saves this block's data to the specified file.
	 * @param file The file.
	 */
	public void saveFile(File file) throws IOException
	{
		BlockUtilities.saveDatasetFile(this, _dataModel, file);
	}

	/**
	 * Returns the text after the last dot, or null if there is no dot, the dot comes first or the
	 * dot comes last. For example, "run.csv" gives "csv", while ".cfg" and "a." give null.
	 */
	private String getFileExtension(File file) {
		String ext = null;
		String fname = file.getName();
		int dotIndex = fname.lastIndexOf('.');

		if ((dotIndex > 0) && (dotIndex < (fname.length() - 1))) {
			ext = fname.substring(dotIndex + 1);
		}
		return ext;
	}

}
