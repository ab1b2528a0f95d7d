package com.ralnoro.analytics.simulation.block.des.numberholder;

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
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * A block that receives a value and outputs it downstream. Optionally,
 * it creates a dataset, where it saves the values it has received.
 * The block logic can examine the stored values.
 *
 */
public class NumberHolder extends DataCollectorBlock.Accumulative implements BlockChangeSource {

    /**
     * The default name of the block.
     */
    public static final String BLOCK_NAME = "NumberHolder";

    // default value for initialization
    private static final Number ZERO = new Double(0);

    // keys of localized display mode strings, used to look up localized values in resource bundle
    // if you add one here, make sure to update displayOptions array
    public static final String DISPLAY_VALUE_TXT = "display.value.txt";
    public static final String DISPLAY_COUNT_TXT = "display.count.txt";
    public static final String DISPLAY_MIN_TXT = "display.min.txt";
    public static final String DISPLAY_MAX_TXT = "display.max.txt";
    public static final String DISPLAY_MEAN_TXT = "display.mean.txt";
    public static final String DISPLAY_SUM_TXT = "display.sum.txt";

    // localized strings that appear in display mode dropdown list
    public static final String DISPLAY_VALUE = getResourceString(NumberHolder.class, DISPLAY_VALUE_TXT);
    public static final String DISPLAY_COUNT = getResourceString(NumberHolder.class, DISPLAY_COUNT_TXT);
    public static final String DISPLAY_MIN   = getResourceString(NumberHolder.class, DISPLAY_MIN_TXT);
    public static final String DISPLAY_MAX   = getResourceString(NumberHolder.class, DISPLAY_MAX_TXT);
    public static final String DISPLAY_MEAN  = getResourceString(NumberHolder.class, DISPLAY_MEAN_TXT);
    public static final String DISPLAY_SUM   = getResourceString(NumberHolder.class, DISPLAY_SUM_TXT);

    // order of these must match keys below
    public static final String[] displayOptions = { DISPLAY_VALUE,
                                                    DISPLAY_COUNT,
                                                    DISPLAY_MIN,
                                                    DISPLAY_MAX,
                                                    DISPLAY_MEAN,
                                                    DISPLAY_SUM };

    // keys used to track setting in display mode dropdown list
    private static final int DISPLAY_VALUE_KEY = 0;
    private static final int DISPLAY_COUNT_KEY = 1;
    private static final int DISPLAY_MIN_KEY   = 2;
    private static final int DISPLAY_MAX_KEY   = 3;
    private static final int DISPLAY_MEAN_KEY  = 4;
    /**
     * Each key equals the index of its string in displayOptions, e.g.
     * displayOptions[DISPLAY_MIN_KEY] is DISPLAY_MIN.
     */
    private static final int DISPLAY_SUM_KEY   = 5;

    // Here begins icon stuff

    // icons for the Displayed values
    private static Icon COUNT_ICON = null;
    private static Icon MIN_ICON   = null;
    private static Icon MAX_ICON   = null;
    private static Icon MEAN_ICON  = null;
    private static Icon SUM_ICON   = null;

    // image file names
    private static final String NUMBER_GIF_NAME  = "number.gif";
    private static final String MINIMUM_GIF_NAME = "min.gif";
    private static final String MAXIMUM_GIF_NAME = "max.gif";
    private static final String MEAN_GIF_NAME    = "mean.gif";
    private static final String SUM_GIF_NAME     = "sum.gif";

    // builds full path to images folder
    private static final String USER_DIRECTORY = "user.dir";
    private static final String ICON_RESOURCE_DIRECTORY = "/resources/images/16x16/";

    // Here begin ports

    public static final String IN_DATA = "InData";
    public static final String OUT_DATA = "OutData";
    public static final String OUT_COLLECTED = "OutCollected";
    public static final String OUT_DISPLAYED = "OutDisplayed";

    // Here begin localized strings from resource bundle

    public static final String TIME_LABEL_TXT = "time.label.txt";
    public static final String VALUE_LABEL_TXT = "value.label.txt";

    // localized strings that appear in data model variables
    private static final String TIME_LABEL = getResourceString(NumberHolder.class, TIME_LABEL_TXT);
    private static final String VALUE_LABEL = getResourceString(NumberHolder.class, VALUE_LABEL_TXT);

    // keys to resource bundle for localized log messages
    private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
    private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
    private static final String INVALID_CAPACITY_MSG = "capacity.must.be.positive.log.txt";
    private static final String EXCEEDED_CAPACITY_MSG = "exceeded.capacity.log.txt";
    private static final String NULL_VALUE_MSG = "null.value.log.txt";

    // keys to resource bundle for localized trace messages
    private static final String PUSH_VALUE_MSG = "push.value.trace.txt";
    private static final String PULL_VALUE_MSG = "pull.value.trace.txt";

    // default value
    private Number _defaultValue = ZERO;

    // current value of this block
    private transient Number _value;

    // statistics of values received so far
    private transient double _sumValues;
    /**
     * Transient statistics. preRun and dataCleared reset them together.
     */
    private transient int _inCount;
    private transient double _minValue;
    private transient double _maxValue;

    // used for display mode
    private transient JLabel _view;
    private transient String _displayMode; // current display mode (Value, Count, Min, Max, Mean, Sum)
    private transient int _displayKey;     // key of current mode

    // in-port to receive value
    transient InPort _inData;

    // out-port to emit value
    transient OutPort _outData;

    // out-port to emit dataset
    transient OutPort _outCollected;

    // out-port to emit display value
    transient OutPort _outDisplayed;

    // reference to the simulation experiment
    private transient Experiment _exp;

    /**
     * Column positions of time and value in _dataModel, set whenever the model is created.
     */
    private int _timeIndex;
    private int _valueIndex;

    // true if this block collects incoming values
    private boolean _collectData;

    // true if this block will automatically write collected data to a file
    private boolean _autoSave;

    // true if incoming values are pushed to downstream blocks
    private boolean _pushDownstream;

    // true if upstream blocks are pulled for data
    private boolean _pullUpstream;

    /**
     * Build a number holder with the default name.
     */
    public NumberHolder() {
        this(BLOCK_NAME);
    }

    /**
     * Build a number holder with the specified name.
     *
     * @param name Name of this block
     */
    public NumberHolder(String name) {
        super(name);

        // Called from the constructor. _defaultValue's initializer has already run, so _value
        // starts at ZERO. Subclass overrides run before subclass fields are initialized.
        initializeBlock();

        // remove the clear-data in-port inherited from DataCollectorBlock;
        // it is added back only when data collection is turned on
        removeInPort(_inClear);
    }

    /**
     * Replaces default constructor's prototype initialization.
     */
    protected void initializeBlock() {
        _value       = _defaultValue;
        addInPort(new DefaultInPort(IN_DATA, Port.NUMBER));
        addOutPort(new DefaultOutPort(OUT_DATA, Port.NUMBER));
        addOutPort(new DefaultOutPort(OUT_DISPLAYED, Port.NUMBER));
        addOutPort(new DefaultOutPort(OUT_COLLECTED, new Port.ValueType("DataModel", DataModel.class)));
        _inData      = getInPort(IN_DATA);
        _outData     = getOutPort(OUT_DATA);
        _outCollected = getOutPort(OUT_COLLECTED);
        _outDisplayed = getOutPort(OUT_DISPLAYED);

        // initialize default view of this block
        _view = new JLabel(String.valueOf(_defaultValue));
        _view.setHorizontalTextPosition(SwingConstants.RIGHT);
        _view.setOpaque(true);
        _view.setBorder(new BevelBorder(BevelBorder.LOWERED));
        _view.setPreferredSize(new Dimension(60,20));

        // initialize display mode
        _displayMode = DISPLAY_VALUE; // set default display mode
        _displayKey = DISPLAY_VALUE_KEY;

        // Collection starts off, which is why the constructor removes the clear port. Pushing and
        // pulling start on.
        _collectData = false; // default data collection mode is off
        _pushDownstream = true;
        _pullUpstream = true;

        // load icons for display mode
        loadIcons();
    }

    /**
     * Loads icons into ImageIcon objects from a folder in the project hierarchy.
     */
    private void loadIcons() {
        // COUNT_ICON serves as the loaded flag for all five static icons, so they are loaded once
        // per class, not per block.
        if (COUNT_ICON==null) { // if first instantiation

            // build full path to resource folder
            final Toolkit toolkit = Toolkit.getDefaultToolkit();
            // The image path is built from the working directory, so the icons resolve only when
            // the process starts from the folder that holds the resources.
            String imageDir = System.getProperties().getProperty(USER_DIRECTORY) + ICON_RESOURCE_DIRECTORY;

            // now create ImageIcon objects from the image directory
            COUNT_ICON = new ImageIcon(toolkit.getImage(imageDir + NUMBER_GIF_NAME));
            MIN_ICON   = new ImageIcon(toolkit.getImage(imageDir + MINIMUM_GIF_NAME));
            MAX_ICON   = new ImageIcon(toolkit.getImage(imageDir + MAXIMUM_GIF_NAME));
            MEAN_ICON  = new ImageIcon(toolkit.getImage(imageDir + MEAN_GIF_NAME));
            SUM_ICON   = new ImageIcon(toolkit.getImage(imageDir + SUM_GIF_NAME));
        }
    }

    /**
     * Initializes a block run.
     *
     * @param experiment the current simulation experiment
     */
    @Override
    public void init(Experiment experiment) {
        super.init(experiment);

        _exp = experiment;
    }

    /**
     * Performs setup before a simulation run begins.
     */
    @Override
    public void preRun() {
        super.preRun();

        // prepare for one new local replication of simulation

        _value   = _defaultValue;
        // _defaultValue is read here, so a changed default takes effect at the next run, reset or
        // clear.
        _view.setText(String.valueOf(_value));

        // Statistics restart for every replication. The getters report NaN until a value arrives.
        _inCount = 0;
        _sumValues = 0.0;
        // Minimum starts at the largest double and maximum at negative infinity, so the first
        // finite value replaces both.
        _minValue = Double.MAX_VALUE;
        _maxValue = Double.NEGATIVE_INFINITY;
    }

    /**
     * Resets block to the default value.
     */
    public void reset() {
        // Only the value and label are reset. The statistics and the dataset are kept, unlike in
        // dataCleared.
        _value = _defaultValue;
        _view.setText(String.valueOf(_value));
    }

    /**
     * Sets the display mode, which determines the value displayed in the block icon.
     *
     * @param displayMode the value displayed by this block
     */
    public void setDisplayMode(String displayMode) {
        // if count
        if (DISPLAY_COUNT.equals(displayMode)) {
            // Modes are matched against the localized strings in displayOptions, not the resource
            // keys. Callers must pass one of those strings.
            _displayMode = DISPLAY_COUNT;
            _displayKey = DISPLAY_COUNT_KEY;
            _view.setIcon(COUNT_ICON);

        } else if (DISPLAY_MIN.equals(displayMode)) { // if minimum
            _displayMode = DISPLAY_MIN;
            _displayKey = DISPLAY_MIN_KEY;
            _view.setIcon(MIN_ICON);

        } else if (DISPLAY_MAX.equals(displayMode)) { // if maximum
            _displayMode = DISPLAY_MAX;
            _displayKey = DISPLAY_MAX_KEY;
            _view.setIcon(MAX_ICON);

        } else if (DISPLAY_MEAN.equals(displayMode)) { // if mean
            _displayMode = DISPLAY_MEAN;
            _displayKey = DISPLAY_MEAN_KEY;
            _view.setIcon(MEAN_ICON);

        } else if (DISPLAY_SUM.equals(displayMode)) { // if sum
            _displayMode = DISPLAY_SUM;
            _displayKey = DISPLAY_SUM_KEY;
            _view.setIcon(SUM_ICON);

        } else { // if default mode
            // Any unknown or null mode falls back to showing the plain value with no icon.
            _displayMode = DISPLAY_VALUE;
            _displayKey = DISPLAY_VALUE_KEY;
            _view.setIcon(null);
        }
    }

    /**
     * Returns the current display mode as a text string.
     *
     * @return the lastest value of the display mode -- see displayOptions
     */
    public String getDisplayMode() {
        return _displayMode;
    }

    /**
    * Overrides create datamodel function to add the time and value variables to the data model
    */
    @Override
    protected void createDataModel() {
        super.createDataModel();

        // Runs after super.createDataModel so _dataModel exists before the variables are added.
        addVariablesToDatamodel();
    }

    /**
     * Adds two variables to the dataset: one to record time, the other to record values.
     */
    private void addVariablesToDatamodel() {

        // add a new variable to hold the time observation
        int varIndex = _dataModel.getNumVars();
        _dataModel.addVars(varIndex, 1, "Numeric Variable");
        _dataModel.setVarName(varIndex, TIME_LABEL);
        // These column indexes are kept for updateDataModel. Both variables are appended after any
        // variables the superclass created.
        _timeIndex = varIndex;

        // add a new variable to hold the value observation
        varIndex = _dataModel.getNumVars();
        _dataModel.addVars(varIndex, 1, "Numeric Variable");
        _dataModel.setVarName(varIndex, VALUE_LABEL);
        _valueIndex = varIndex;
    }

    /**
     * Sets the number of elements in the circular buffer.
     *
     * @param capacity Size of buffer. Must be greater than zero.
     */
    @Override
    public void setCapacity(final int capacity) {

        if (capacity <= 0) {
            String msg = getResourceString(INVALID_CAPACITY_MSG);
            // Without an experiment the bad value is rejected with an exception. During a run it
            // is logged as severe, and the current capacity is kept.
            if (getExperiment() == null) {
                throw new IllegalArgumentException(msg);
            } else {
                getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
                return;
            }
        }

        // if the capacity is getting smaller
        if (capacity < _capacity) {
            // if the new capacity is smaller than the current number of obs
            // and there are observations
            if (capacity < _count && _dataModel != null) {

                // If more than one observation exists
                int numCurrentObs = _dataModel.getNumObs();
                // Shrinking drops the rows from the new capacity onward, e.g. 8 rows and capacity
                // 5 delete rows 5..7 and keep 0..4.
                if (numCurrentObs > 0) {
                    // Remove the excess observations
                    _dataModel.deleteObs(capacity, _dataModel.getNumObs() - 1);
                }
            }
        }

        // Only a positive value reaches this assignment.
        _capacity = capacity;
    }

    /**
     * Turns collect data mode ON or OFF.
     *
     * @param collect true - Collect data in data model, false - don't collect data
     */
    public void setCollectData(boolean collect) {

        _collectData = collect;

        if (_collectData) {
            // Checks the port itself rather than the flag, so repeated calls neither add the port
            // twice nor fire duplicate events.
            if (getInPort("InClearData") == null) {
                // The clear port is placed before the data port in the port order.
                addInPortBefore(_inClear, _inData);

                // Fire block change event for inClear
                BlockChangeEvent changeEvent = new BlockChangeEvent(this,
                                                                    1,
                                                                    new InPort[]{_inClear});
                fireBlockChanged(changeEvent);
            }
        } else {
            if (getInPort("InClearData") != null) {
                // Removing the port, not just ignoring it, matches the constructor, which starts
                // with collection off and the port removed.
                removeInPort(_inClear);

                BlockChangeEvent changeEvent = new BlockChangeEvent(this,
                                                                    2,
                                                                    new InPort[]{_inClear});
                fireBlockChanged(changeEvent);
            }
        }
    }

    /**
     * Returns true if data is collected into the dataset.
     *
     * @return data collection mode: true - collecting values, false - not collecting
     */
    public boolean getCollectData() {
        return _collectData;
    }

    /**
     * Empties the data model and clears the display.
     */
    @Override
    protected void dataCleared() {
        super.dataCleared();

        // reset current value and statistics
        _value   = _defaultValue;
        _view.setText(String.valueOf(_value));

        _inCount = 0;
        _sumValues = 0.0;
        _minValue = Double.MAX_VALUE;
        _maxValue = Double.NEGATIVE_INFINITY;

        // reset value on output port
        if (_outData.getTargetsCount() > 0 && _pushDownstream) {
            // Pushes the default value downstream after a clear, so connected blocks stop seeing
            // the old value.
            _outData.push(_value);
        }

        // reset statistic on output port
        if (_outDisplayed.getTargetsCount() > 0) {
            // Computed after the statistics reset: count and sum show 0, and mean shows NaN.
            Number displayedValue = calcDisplayedValue();
            _outDisplayed.push(displayedValue);
        }
    }

    /**
     * Sets the current value of this number holder.
     *
     * @param value the current value of this number holder
     */
    public void setValue(Number value) {
        _value = value;
        // value must not be null, because the label uses toString. Statistics, dataset and ports
        // are left untouched.
        _view.setText(_value.toString());
    }

    /**
     * Returns the current value received by this number holder.
     *
     * @return current value of this number holder
     */
    @ResponseDescription(name = "Value", goalType = "Match Target")
    public Number getValue() {
        return _value;
    }

    /**
     * Sets whether this block pushes values to downstream blocks.
     *
     * @param pushDownstream true - push incoming values downstream; false - do not
     */
    public void setPushDownstream(boolean pushDownstream) {
        _pushDownstream = pushDownstream;
    }

    /**
     * Return whether this block pushes values to downstream blocks.
     *
     * @return true - push incoming values downstream, false - do not
     */
    public boolean getPushDownstream() {
        return _pushDownstream;
    }

    /**
     * Sets whether this block pulls upstream blocks for values.
     *
     * @param pullUpstream true - pull upstream, false - do not
     */
    public void setPullUpstream(boolean pullUpstream) {
        _pullUpstream = pullUpstream;
    }

    /**
     * Return whether this block pulls upstream blocks for values.
     *
     * @return true - pull upstream, false - do not
     */
    public boolean getPullUpstream() {
        return _pullUpstream;
    }

    /**
     * Return the mean of all numbers received since the dataset was last cleared.
     *
     * @return mean of received values
     */
    @ResponseDescription(name = "MeanValue", goalType = "Match Target")
    public double getMean() {
        if(_inCount > 0) {
            // Mean of values received since preRun or the last clear, e.g. sum 10.0 over 4 values
            // gives 2.5.
            return _sumValues / _inCount;
        } else {
            // NaN, not 0, so an empty run is not reported as a real mean.
            return Double.NaN;
        }
    }

    /**
     * Return the sum of all numbers received since the dataset was last cleared.
     *
     * @return sum of received values
     */
    @ResponseDescription(name = "SumOfValues", goalType = "Match Target")
    public double getSum() {
        if(_inCount > 0) {
            return _sumValues;
        } else {
            return Double.NaN;
        }
    }

    /**
     * Return the minimum of all numbers received since the dataset was last cleared.
     *
     * @return minimum of received values
     */
    @ResponseDescription(name = "MinimumValue", goalType = "Match Target")
    public double getMinimum() {
        if (_inCount > 0) {
            return _minValue;
        } else {
            return Double.NaN;
        }
    }

    /**
     * Return the maximum of all numbers received since the dataset was last cleared.
     *
     * @return maximum of received values
     */
    @ResponseDescription(name = "MaximumValue", goalType = "Match Target")
    public double getMaximum() {
        if (_inCount > 0) {
            return _maxValue;
        } else {
            return Double.NaN;
        }
    }

    /**
     * Return the number of times this block has received numbers since the dataset was last cleared.
     *
     * @return number of values received
     */
    @ResponseDescription(name = "Count", goalType = "Match Target")
    public int getCount() {
        return _inCount;
    }

    /**
     * Changing the default does not change the current value. It is applied at the next preRun,
     * reset or clear.
     */
    @FactorDescription(role = FactorRoleType.CONTINUOUS, valueLevels = {"0.0", "1.0"}, defaultValue = "0.0", type = FactorValueType.DOUBLE, name = "DefaultValue")
    public void setDefaultValue(Number defaultValue) {
        _defaultValue = defaultValue;
    }

    public Number getDefaultValue() {
        return _defaultValue;
    }

    /**
     * Stores the specified value into the dataset.
     *
     * @param value the value received by this number holder and to be stored in the dataset
     */
    private void updateDataModel(Number value) {
        // _count only grows in this method, so this matches at most once: on the value that fills
        // the last free row. Later wrapped writes log nothing.
        if (_count == getCapacity()) {
            String logMsg = getResourceString(EXCEEDED_CAPACITY_MSG);
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, logMsg, this));
            }
        }

        // Slot for this observation in the circular buffer. Below capacity it is the next row;
        // after that it wraps, e.g. capacity 5 and _count 7 give 7 % 5 = 2, so row 2 is
        // overwritten.
        int obsIndex = _count < getCapacity() ? _count : _count % getCapacity();

        // If the max capacity for the data model has not been reached
        if (obsIndex >= _dataModel.getNumObs()) {
            // If the model holds fewer rows than the computed slot, the new row is appended at the
            // end instead, so rows stay contiguous.
            obsIndex = _dataModel.getNumObs(); 
            _dataModel.addObs(obsIndex, 1);
        } else { // The data model buffer wraps around after the maximum is reached

            // A reused row keeps its selection flag unless it is cleared here, which would leave
            // the new observation marked as selected.
            SgObsSelection obsSelection = (SgObsSelection) _dataModel.getObsPropertyModel("Obs Selection");
            if (obsSelection.isSelected(obsIndex)) {
                obsSelection.clear(obsIndex);
            }

        }

        // The timestamp comes from the experiment stored by init, so init must run before any
        // value is collected.
        _dataModel.setValue(_timeIndex, obsIndex, _exp.getCurrentTime());
        _dataModel.setValue(_valueIndex, obsIndex, value);

        // Counts every value written, including ones that overwrite older rows. It is not capped
        // at capacity.
        _count += 1; 
    }

    /**
     * Handles "getView" message by returning the view of this block
     * in the message, with a "notify" return type.
     *
     * @param msg Message to receive the view.
     */
    public void onGetView(Message msg) {
        // A null message is ignored instead of being answered.
        if (msg == null) {
            return;
        }
        msg.setReturnValue(_view);
        msg.setReturnType("notify");
    }

    /**
     * Executes the block logic when the input port receives a number.
     * <p>
     * The number holder pushes the number downstream if there is a connection.
     * The number holder stores the value in its dataset.
     *
     * @param msg Message received by the input port
     */
    public void onInData(Message msg) {

        Number data = (Number)_inData.getValue();

        // With an experiment set, a null value is logged as severe and the message is dropped
        // before any statistic changes.
        if (data == null) { // if null value
            String logmsg = getResourceString(NULL_VALUE_MSG);
            if (getExperiment() != null) {
            getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, logmsg, this));
                return; // trap and return if null value
            }
        }

        // update statistics if value received
        double dataDouble = data.doubleValue();
        // Statistics and the display are updated before tracing, collecting and pushing, so every
        // output below sees this value.
        _value = data; // save current value for the display

        _inCount++;
        _sumValues += dataDouble;

        if(dataDouble > _maxValue) {
            _maxValue = dataDouble;
        }
        if(dataDouble < _minValue) {
            _minValue = dataDouble;
        }

        // update internal number to be displayed
        Number displayedValue;
        // This switch mirrors calcDisplayedValue and the one in onOutData. A new display mode
        // needs a case in all three. _inCount was just incremented, so the mean branch always
        // divides here.
        switch (_displayKey) {
            case DISPLAY_COUNT_KEY:
                displayedValue = _inCount;
                break;
            case DISPLAY_MIN_KEY:
                displayedValue = _minValue;
                break;
            case DISPLAY_MAX_KEY:
                displayedValue = _maxValue;
                break;
            case DISPLAY_MEAN_KEY:
                if (_inCount < 1) {
                    displayedValue = Double.NaN;
                } else {
                    displayedValue = _sumValues / _inCount;
                }
                break;
            case DISPLAY_SUM_KEY:
                displayedValue = _sumValues;
                break;
            default:
                displayedValue = data;
        }

        // update display value
        _view.setText(displayedValue.toString());

        // trace input event
        if(getExperiment().getTracer().isEnabled()) {
            // getExperiment() is dereferenced here without a null check, so this path expects an
            // experiment.
            getExperiment().getTracer().trace(this, getResourceString(PUSH_VALUE_MSG, _value), _value);
        }

        // if need to collect data, then add a datum
        if(_collectData) {
            updateDataModel(_value);
        }

        // push out updated value for display port
        if (_outDisplayed.getTargetsCount() > 0) {
            // The display port is pushed before the data port.
            _outDisplayed.push(displayedValue);
        }

        // push the number downstream
        if (_outData.getTargetsCount() > 0  && _pushDownstream) {
            // Pushes the received object itself, not the displayed statistic.
            _outData.push(data);
        }
    }

    /**
     * Executes the block logic when the output port is peeked or pulled.
     * <p>
     * The number holder will pull a value from its input port, if a connection exists.
     * <p>
     * The number holder sets its current value on the output port.
     * The number holder stores a pulled value in its dataset if data collection is on.
     *
     * @param msg Message received by the output port
     */
    public void onOutData(Message msg) {
        // Pull the number from upstream
        if (_inData.getSourcesCount() > 0 && _pullUpstream) {
            // A null message is handled as a pull. Only pull-type messages take a new value from
            // upstream. Any other message is forwarded upstream below.
            if (msg == null ||
                "need_to_pull".equals(msg.getType()) ||
                "pull".equals(msg.getType())) {

                Number newval = (Number) _inData.pull(msg);
                // Same null handling as onInData: with an experiment set, it is logged and the
                // pull is abandoned.
                if (newval == null) {
                    // if no data received, trap and return with error
                    String logmsg = getResourceString(NULL_VALUE_MSG);
                    if (getExperiment() != null) {
                        getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, logmsg, this));
                        return; // trap and return if null value
                    }
                }

                // update statistics if value received
                _value = newval; // save current value for the display
                double dataDouble = _value.doubleValue();

                // The statistics update repeats onInData. Both paths must stay in step so Count,
                // Sum, Min, Max and Mean cover pushed and pulled values alike.
                _inCount++;
                _sumValues += dataDouble;

                if(dataDouble > _maxValue) {
                    _maxValue = dataDouble;
                }
                if(dataDouble < _minValue) {
                    _minValue = dataDouble;
                }

                // update internal number to be displayed
                Number displayedValue;
                switch (_displayKey) {
                    case DISPLAY_COUNT_KEY:
                        displayedValue = _inCount;
                        break;
                    case DISPLAY_MIN_KEY:
                        displayedValue = _minValue;
                        break;
                    case DISPLAY_MAX_KEY:
                        displayedValue = _maxValue;
                        break;
                    case DISPLAY_MEAN_KEY:
                        if (_inCount < 1) {
                            displayedValue = Double.NaN;
                        } else {
                            displayedValue = _sumValues / _inCount;
                        }
                        break;
                    case DISPLAY_SUM_KEY:
                        displayedValue = _sumValues;
                        break;
                    default:
                        displayedValue =_value;
                }

                _view.setText(displayedValue.toString());

                // trace input event
                if(getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this, getResourceString(PULL_VALUE_MSG, _value), _value);
                }

                // if need to collect data, then add a datum
                if(_collectData) {
                    updateDataModel(_value);
                }

                // push out updated value for display port
                if (_outDisplayed.getTargetsCount() > 0) {
                    _outDisplayed.push(displayedValue);
                }
            } else {
                // msg is non-null here, since a null message takes the pull branch above.
                _inData.fireMessageUpstream(msg);

                // in all non-pull cases
                if ((msg.getReturnType() == null || "reject".equals(msg.getReturnType()))
                         && "need_to_peek".equals(msg.getType())) {
                    // If nothing upstream answered a peek, or it was rejected, this block answers
                    // with its stored value.
                    msg.setReturnType("notify");
                    msg.setReturnValue(_value);
                }
                // Returns before the output port is set, so a forwarded message leaves the port
                // value unchanged.
                return;
            }

        } else {
            // With no upstream source, or pulling turned off, requests are answered from the
            // stored value without changing any statistics.
            if (msg != null &&
                ("pull".equals(msg.getType()) ||
                 "need_to_peek".equals(msg.getType()) ||
                 "need_to_pull".equals(msg.getType()))) {
                 msg.setReturnType("notify");
                 msg.setReturnValue(_value);
            }
        }

        // set the number on the output port
        _outData.setValue(_value);
    }

    /**
     * Executes the block logic when the collected-data output port is peeked or pulled.
     * <p>
     * The number holder sets its dataset on the output port.
     *
     * @param msg Message received by the output port
     */
    public void onOutCollected(Message msg) {
        // set the dataset on the output port
        _outCollected.setValue(_dataModel);
    }

    /**
     * Converts a key describing the current display mode into a number to display in the block view.
     *
     * @return the number for the current display mode
     */
    protected Number calcDisplayedValue() {
        Number displayedValue;
        // With no values received, min and max modes return the starting values set in preRun and
        // dataCleared, while mean returns NaN.
        switch (_displayKey) {
            case DISPLAY_COUNT_KEY:
                displayedValue = _inCount;
                break;
            case DISPLAY_MIN_KEY:
                displayedValue = _minValue;
                break;
            case DISPLAY_MAX_KEY:
                displayedValue = _maxValue;
                break;
            case DISPLAY_MEAN_KEY:
                if (_inCount < 1) {
                    displayedValue = Double.NaN;
                } else {
                    displayedValue = _sumValues / _inCount;
                }
                break;
            case DISPLAY_SUM_KEY:
                displayedValue = _sumValues;
                break;
            default:
                displayedValue =_value;
        }
        return displayedValue;
    }

    /**
     * Executes the block logic when the displayed-value output port is peeked or pulled.
     * <p>
     * The number holder sets the value for the current display mode on the output port.
     *
     * @param msg Message received by the output port
     */
    public void onOutDisplayed(Message msg) {
        // Shares calcDisplayedValue with dataCleared, so a peeked value matches what a clear
        // pushes.
        Number displayedValue = calcDisplayedValue();

        _outDisplayed.setValue(displayedValue);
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
    public void saveFile(File f) throws IOException {

        // Save the simulation data model

        BlockUtilities.saveDatasetFile(this, _dataModel, f);

    }

    private String getFileExtension(File f) {
        String ext = null;
        String fileName = f.getName();
        int dot = fileName.lastIndexOf('.');

        if ((dot > 0) &&  (dot < (fileName.length() - 1))) {
            ext = fileName.substring(dot+1);
        }

        return ext;
    } 

}
