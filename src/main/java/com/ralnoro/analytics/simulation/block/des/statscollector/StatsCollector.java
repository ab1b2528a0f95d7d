package com.ralnoro.analytics.simulation.block.des.statscollector;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.schedule.Scheduler;
import com.ralnoro.analytics.simulation.visual.CheckTree;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * A block to collect data and generate statistics summaries for DES modeling.
 *
 */
public class StatsCollector extends Block implements OutputFileAccess, SASServiceDependent {

	public static final String BLOCK_NAME = "StatsCollector";

	public static final String DISPLAY_TREE_TITLE = "Statistics";

	// static definitions for collectible statistics
	private static StatisticsGroup DESCRIPTIVE_STATS = new DescriptiveStatsGroup();

	// a static array representing all statistics groups that will be displayed
	private static StatisticsGroup[] _statGroups = { DESCRIPTIVE_STATS };

	public static final String IN_CLEAR_DATA = "InClearData";
	public static final String IN_SIGNAL = "InSignal";
	public static final String OUT_STATISTICS = "OutStatistics";
	// StatInput output data output port name suffix
	public static final String OUT_PORT_SUFFIX = "Out";

	// the input name column
	public static final String INPUT_NAME_LABEL_TXT = "input.name.label.txt";
	/**
	 * Resolved once when the class loads; this name is also the key of the input-name column in
	 * _statValueNameIndex.
	 */
	private static final String INPUT_NAME_LABEL = getResourceString(StatsCollector.class, INPUT_NAME_LABEL_TXT);

	// -------------------------------------------------
	// log messages
	// -------------------------------------------------
	private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
	private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
	private static final String MUST_BE_INACTIVE_MSG = "must.be.inactive.log.txt";
	private static final String NULL_VALUE_MSG = "null.value.log.txt";

	// -------------------------------------------
	// data members
	// -------------------------------------------
	// maps stat input ports to their StatInput objects
	private HashMap<InPort, StatInput> _statInputs = new LinkedHashMap<InPort, StatInput>();

	// maps input names to observation indices in the data model
	private HashMap<String, Integer> _statInputObsIndices = new LinkedHashMap<String, Integer>();

	// the currently selected statistics for this StatsCollector
	private ArrayList<String> _selectedStatNames = null;

	// driven by selected statistic names
	private ArrayList<String> _selectedStatValueNames = null;

	// maps statsistics value names to variable indices in the data model
	private HashMap<String, Integer> _statValueNameIndex = new LinkedHashMap<String, Integer>();

	// block ports
	protected transient InPort _inClear;
	protected transient InPort _inSignal;
	protected transient OutPort _outStatistics;

	transient boolean _isStarted = false;

	// remember the experiment at init time
	private transient Experiment _exp;

	// maintains a dataset of input descriptors, observation values, and requested
	// statistics
	private transient DataModel _dataModel = null;

	// experiment state listener that finalizes the input trackers
	private ExperimentStateListener _esl;

	private boolean _autoSave;

	/**
	 * Default constructor.
	 *
	 */
	public StatsCollector() {

		this(BLOCK_NAME);
	}

	/**
	 * Constructs a StatsCollector block with the specified name.
	 *
	 * @param name The name of the new StatsCollector block.
	 */
	public StatsCollector(String name) {

		super(name);
		initializeBlock();
	}

	/**
	 * Adds the control ports and creates the experiment state listener.
	 */
	protected void initializeBlock() {

		// Add the control inport
		addInPort(_inClear = new DefaultInPort(IN_CLEAR_DATA, Port.BOOLEAN));
		addInPort(_inSignal = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN));

		// Add the control outport
		addOutPort(new DefaultOutPort(OUT_STATISTICS, new Port.ValueType(DataModel.class.getSimpleName(), DataModel.class)));
		_outStatistics = getOutPort(OUT_STATISTICS);
		_esl = new StatsCollectorExperimentStateListener();
	}

	/**
	 * Returns true if any of the StatCandidate's are selected
	 *
	 * @param scArray The array of StatCandidate objects to be processed
	 * @return true if any of the StatCandidate's are selected
	 */
	private boolean statsSelected(ArrayList<StatCandidate> scArray) {

		// An empty list returns false.
		for (StatCandidate sc : scArray) {
			if (sc.getSelected()) {
				return true;
			}
		}
		return false;
	}

	// -----------------------------------------------------------
	// implements Block
	// -----------------------------------------------------------

	@Override
	public void init(Experiment experiment) {

		super.init(experiment);
		_exp = experiment;
		// The same listener is added on every init.
		experiment.addExperimentStateListener(_esl);
		_isStarted = false;
	}

	@Override
	public void preRun() {

		_isStarted = false;

		// notify all input trackers of new run configuration
		for (InPort port : _statInputs.keySet()) {
			StatInput myInput = _statInputs.get(port);
			myInput.preRun();
		}
	}

	@Override
	public void start() {

		_isStarted = true;

		// start all input trackers
		double time = _exp.getStartTime();
		for (InPort port : _statInputs.keySet()) {
			StatInput myInput = _statInputs.get(port);
			myInput.start(time);
		}
	}

	protected boolean isStarted() {
		return _isStarted;
	}

	/**
	 * Returns true if the simulation is in a RUNNING or PAUSED state.
	 */
	public boolean isActive() {

		Experiment exp = getExperiment();
		if (exp == null) {
			return false;
		}

		Scheduler sched = exp.getScheduler();
		if (sched == null) {
			return false;
		}

		if (sched.isRunning() || sched.isPaused()) {
			return true;
		}

		return false;
	}

	public void reset() {
		// mark as "not started"
		_isStarted = false;
	}

	@Override
	public void postRun() {

		// populates _dataModel with statistics requested for each input
		updateDataModel();

		// mark as "not started"
		_isStarted = false;

		super.postRun();
	}

	// -----------------------------------------------------------
	// end Block implementation
	// -----------------------------------------------------------

	// -------------------------------------------------------------------------
	// data attributes
	// -------------------------------------------------------------------------

	/**
	 * Gets the user configured statistics.
	 *
	 * @return Array of statistics to be calculated; null if none requested.
	 */
	public ArrayList<String> getSelectedStatsNames() {

		return _selectedStatNames;
	}

	/**
	 * Sets the user configured statistics.
	 *
	 * @param names ArrayList of statistics to be calculated
	 */
	public void setSelectedStatsNames(ArrayList<String> names) {

		_selectedStatNames = names;
		// The value names must be filled first, because createDataModel builds one column per
		// value name by iterating that list.
		populateSelectedStatsValueNames();
		createDataModel();
	}

	private void populateSelectedStatsValueNames() {

		if (_selectedStatValueNames == null) {
			_selectedStatValueNames = new ArrayList<String>();
		} else {
			_selectedStatValueNames.clear();
		}

		for (StatisticsGroup sg : _statGroups) {
			sg.addSelectedStatsValueNames(_selectedStatNames, _selectedStatValueNames);
		}
	}

	// creates and populates the stat input descriptors, prepares the stat value
	// columns for the stats requested
	private void createDataModel() {

		// drop the last known data model
		if (_dataModel != null) {

			clearData();

			_dataModel = null;
		}

		// new data model for the currently selected statistics
		_dataModel = new SgDataModel(0, 0);

		_statValueNameIndex.clear();

		// create columns for identifying the argument represented by the current row
		int varIndex = _dataModel.getNumVars();
		// Column 0 always holds the input name; each selected value name gets its own numeric
		// column after it, so two value names give columns 0, 1 and 2.
		_dataModel.addVars(varIndex, 1, "Charater Variable");
		_dataModel.setVarName(varIndex, INPUT_NAME_LABEL);
		_statValueNameIndex.put(INPUT_NAME_LABEL, varIndex);

		// create any selected statistic columns
		for (String sname : _selectedStatValueNames) {

			varIndex = _dataModel.getNumVars();
			_dataModel.addVars(varIndex, 1, "Numeric Variable");
			_dataModel.setVarName(varIndex, sname);

			_statValueNameIndex.put(sname, varIndex);
		}

		// same observation index order as in the input map
		int inputCount = 0;

		// set up the tracked arg rows for data recording
		Iterator<InPort> iter = _statInputs.keySet().iterator();
		while (iter.hasNext()) {
			InPort port = iter.next();
			// One empty row per existing input, in the map's iteration order.
			_dataModel.addObs(inputCount, 1);

			_statInputObsIndices.put(port.toString(), inputCount);
			inputCount++;
		}
	}

	/**
	 * Returns a CheckTreeNode hierarchy representing selectable statistics.
	 *
	 * @return The root of a display tree for statistic selection.
	 */
	public CheckTree.CheckTreeNode getStatsDisplayTree() {

		CheckTree.CheckTreeNode displayTree = null;

		// With a single group its own tree is returned without the titled root; with no groups the
		// result is null.
		if (_statGroups.length > 1) {

			displayTree = new CheckTree.CheckTreeNode(DISPLAY_TREE_TITLE);

			for (StatisticsGroup sg : _statGroups) {
				displayTree.add(sg.getDisplayTree());
			}
		} else if (_statGroups.length == 1) {

			displayTree = _statGroups[0].getDisplayTree();
		}

		return displayTree;
	}

	protected InPort createInputPort(String name) {

		InPort port = getInPort(name);
		if (port == null) {

			// new input port
			port = new DefaultInPort(name, Port.NUMBER);
			addInPort(port);

			// add a StatInput to handle port message traffic
			StatInput input = new StatInput(name);
			input.addInputPort(port);

			// add to our map and append a row to the data model
			_statInputs.put(port, input);
			if (_dataModel != null) {

				// append a row to make room for this input
				int obsIndex = _statInputObsIndices.size();
				_dataModel.addObs(obsIndex, 1);

				_statInputObsIndices.put(name, new Integer(obsIndex));
			}

			// 1: ports added
			fireBlockChanged(new BlockChangeEvent(this, 1, new Object[] { port }));

		} else {
			// An existing port is returned only if this block created it as a stat input; any
			// other port with that name, such as a control port, is a clash.
			if (!_statInputs.containsKey(port)) {

				// not our port
				throw new IllegalArgumentException("Port name already used: '" + name + "'");
			}
		}

		return port;
	}

	protected boolean removeInputPort(String portName) {

		boolean result = false;

		InPort port = getInPort(portName);
		if (removeInPort(port)) {

			// remove input and port from the maps
			StatInput input = _statInputs.remove(port);

			// remove any associated output port
			OutPort oport;
			if ((oport = input.getOutputPort()) != null) {
				removeOutPort(oport);
			}

			// remove the stat input callback references
			input.removePorts();

			if (_dataModel != null) {

				// identify and remove the observation row for the input
				Integer removedIndex = _statInputObsIndices.get(portName);
				if (removedIndex != null) {
					_statInputObsIndices.remove(portName);

					// remove the corresponding row from the data model
					int rowIndex = removedIndex.intValue();
					// The range is inclusive at both ends, so this deletes exactly the input's own
					// row.
					_dataModel.deleteObs(rowIndex, rowIndex);

					// fix the indices of any within range
					Iterator iter = _statInputObsIndices.keySet().iterator();
					while (iter.hasNext()) {

						String pname = (String) iter.next();
						Integer obsIndex = _statInputObsIndices.get(pname);
						if (obsIndex.compareTo(removedIndex) > 0) {

							// shift rows after the removed one up by one
							_statInputObsIndices.put(pname, new Integer(obsIndex.intValue() - 1));
						}
					}
				}
			}

			// 2: ports removed
			fireBlockChanged(new BlockChangeEvent(this, 2, new Object[] { port }));

			result = true;
		}

		return result;
	}

	/**
	 * Returns a new output data port for this StatsCollector block.
	 *
	 * @param name The name of the new output data port.
	 * @return The new output data port.
	 */
	protected OutPort createOutputPort(String name) {

		String outName = name + OUT_PORT_SUFFIX;

		OutPort port = getOutPort(outName);
		// Unlike createInputPort, an existing output port of the same name is never reused.
		if (port == null) {

			// new output port
			port = new DefaultOutPort(outName, new Port.ValueType(DataModel.class.getSimpleName(), DataModel.class));
			addOutPort(port);

			fireBlockChanged(new BlockChangeEvent(this, 1, new Object[] { port }));

		} else {

			// not our port
			throw new IllegalArgumentException("Port name already used: '" + outName + "'");
		}

		return port;
	}

	protected boolean removeOutputPort(String portName) {

		boolean result = false;

		OutPort port = getOutPort(portName);
		if (removeOutPort(port)) {

			fireBlockChanged(new BlockChangeEvent(this, 2, new Object[] { port }));

			result = true;
		}

		return result;
	}

	/**
	 * Applies a set of StatInput objects to this block, keyed by input port name.
	 *
	 * @param statInputs The map of port names to StatInput objects to be processed.
	 */
	public void setStatInputs(Map<String, StatInput> statInputs) {
		if (statInputs == null) {

			return;
		}

		// otherwise, for each entry in the collection, let's link the ports
		for (String portName : statInputs.keySet()) {

			// have each StatInput process its ports
			setStatInput(portName, statInputs.get(portName));
		}
	}

	/**
	 * Returns copies of the StatInput configurations of this block, carrying only
	 * the output data and time-persistent flags.
	 *
	 * @return A map of StatInput objects keyed by the identifiers of our blocks
	 *         InPorts, or null if there are none.
	 */
	public Map<String, StatInput> getStatInputs() {

		// A block with no inputs yields null, not an empty map.
		if (_statInputs.isEmpty()) {

			return null;
		} else {

			Map<String, StatInput> result = new LinkedHashMap<String, StatInput>();

			// create a new clean instance of myInput
			for (InPort port : _statInputs.keySet()) {

				StatInput myInput = _statInputs.get(port);

				// Each copy carries only the two flags; collected data and ports stay with this
				// block.
				StatInput input = new StatInput();
				input.setOutputDataFlag(myInput.getOutputDataFlag());
				input.setTimePersistentFlag(myInput.getTimePersistentFlag());

				// Keyed by the port id, the same key setStatInputs later passes to setStatInput.
				result.put(port.getId().toString(), input);
			}

			return result.isEmpty() ? null : result;
		}
	}

	/**
	 * Configures or creates an individual statistics input specification.
	 *
	 * @param portName The ID of the input source (i.e., the name of a data port).
	 * @param input    The StatInput object describing the statistics to be
	 *                 collected.
	 */
	public void setStatInput(String portName, StatInput input) {

		InPort port = getInPort(portName);
		StatInput myInput = _statInputs.get(port);
		// An existing port must be a stat input of this block; an unknown name creates a new input
		// port.
		if (port != null) {
			if (myInput == null) {

				// not a field managed by us
				throw new IllegalArgumentException("Not a resource port:  '" + portName + "'");
			}
		} else {

			// create an input port of the given name
			port = createInputPort(portName);
			myInput = _statInputs.get(port);
		}

		// have the input "process" the following attributes
		if (input != myInput) {
			myInput.setTimePersistentFlag(input.getTimePersistentFlag());
			myInput.setOutputDataFlag(input.getOutputDataFlag());
		}

		// An output port is added when the flag is set and none exists, and removed when the flag
		// is cleared.
		if (myInput.getOutputDataFlag()) {
			OutPort outport = myInput.getOutputPort();
			if (outport == null) {
				// an output port obtained by appending the port name with the OUT_PORT_SUFFIX
				myInput.addOutputPort(createOutputPort(portName));
			}
		} else {
			OutPort outport = myInput.getOutputPort();
			if (outport != null) {
				// remove the output port
				removeOutputPort((String) outport.getId());
				// Detaches the removed port from the input.
				myInput.addOutputPort(null);
			}
		}
	}

	/**
	 * Accesses the configuration of an individual statistics input specification.
	 *
	 * @param portName The ID of the input source (i.e., the name of a data port).
	 * @return the StatInput object for the port, or null if no such input exists.
	 *
	 */
	public StatInput getStatInput(String portName) {

		return _statInputs.get(getInPort(portName));
	}

	protected void renameStatInput(String oldName, String newName) {

		InPort port = getInPort(oldName);
		if (port != null && _statInputs.containsKey(port)) {
			// we own the port

			StatInput statInput = getStatInput(oldName);
			statInput.setName(newName);

			// rename the port
			port.setId(newName);

			// if there is an associated output port, rename it as well
			OutPort oport = getOutPort(oldName + OUT_PORT_SUFFIX);
			if (oport != null) {
				oport.setId(newName + OUT_PORT_SUFFIX);
			}

			// need to sync the name with the datamodel, as well
			if (_dataModel != null) {

				int varIndex = _statValueNameIndex.get(INPUT_NAME_LABEL).intValue();

				// identify the observation row for the input
				Integer removedIndex = _statInputObsIndices.remove(oldName);
				if (removedIndex != null) {

					int rowIndex = removedIndex.intValue();

					// update the "name" value in the data model and in our map
					_statInputObsIndices.put(newName, removedIndex);

					_dataModel.setValue(varIndex, rowIndex, newName);
				}
			}
		}
	}

	/**
	 * Removes all observations from the DataModel.
	 */
	private void clearData() {

		if (_dataModel == null) {
			return;
		}

		// delete old values
		if (_dataModel.getNumObs() > 0) {
			_dataModel.deleteObs(0, _dataModel.getNumObs() - 1);
		}
	}

	/*
	 * Data model setup-- observation index mapping already established by the time
	 * this is called.
	 */
	private void updateDataModel() {
		if (_dataModel == null) {
			return;
		}

		// update the inputs
		int obsIndex = 0;
		// Rows are written in the iteration order of _statInputs, a LinkedHashMap, which is the
		// same insertion order used when the rows were added in createDataModel and
		// createInputPort, so obsIndex matches each input's row.
		for (InPort port : _statInputs.keySet()) {
			StatInput myInput = _statInputs.get(port);

			int varIndex = _statValueNameIndex.get(INPUT_NAME_LABEL).intValue();

			// populate input name column
			String inputName = myInput.getName();
			_dataModel.setValue(varIndex, obsIndex, inputName);

			DataModel data = myInput.getData();
			boolean weighted = myInput.getTimePersistentFlag();

			for (StatisticsGroup sg : _statGroups) {

				Map<String, Number> stats;
				// Time-persistent inputs are weighted by their weight column.
				if (weighted) {
					stats = sg.calculate(data, myInput.getValueIndex(), myInput.getWeightIndex());
				} else {
					stats = sg.calculate(data, myInput.getValueIndex());
				}

				for (String sname : _selectedStatValueNames) {
					varIndex = _statValueNameIndex.get(sname).intValue();
					Number value = stats.get(sname);
					// A statistic the group did not return leaves the cell unchanged.
					if (value != null) {
						_dataModel.setValue(varIndex, obsIndex, value);
					}
				}
			}

			obsIndex++;
		}
	}

	@Override
	protected boolean defaultMessageHandler(String portName, Message msg) {

		boolean isDone = false;

		if (portName.endsWith(OUT_PORT_SUFFIX) && getStatInput(portName) == null) {
			// this is a create-data port

			String inputName = portName.substring(0, portName.lastIndexOf(OUT_PORT_SUFFIX));
			StatInput statInput = getStatInput(inputName);

			// generate resource time series data
			if (statInput != null) {
				isDone = statInput.OnOutputPort();
			}
		} else {

			// the input data signal
			StatInput statInput = getStatInput(portName);
			// Data is recorded only for a pulled value (null message) on a port that has a
			// StatInput.
			if (statInput != null && msg == null) {

				InPort inport = getInPort(portName);
				Number value = (Number) inport.getValue();

				// A null value is logged and not recorded when an experiment is attached.
				if (value == null) {

					String logmsg = getResourceString(NULL_VALUE_MSG);
					if (getExperiment() != null) {
						getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, logmsg, this));
						return isDone;
					}
				}
				statInput.addData(_exp.getCurrentTime(), value);

				// indicate that the message was successfully handled
				isDone = true;
			}
		}

		return isDone;
	}

	// clears the collected data when a true value arrives
	@PortMessageHandler(portNames = { IN_CLEAR_DATA })
	public void onInClearData(Message msg) {

		if (msg == null || "push".equals(msg.getType())) {

			// A pulled value (null message) is read from the port; a pushed value is taken from
			// the message cookie.
			Object value = (msg == null) ? _inClear.getValue() : msg.getCookie();

			// Any non-null value other than Boolean.FALSE clears the data, not only Boolean.TRUE.
			if (value != null && !Boolean.FALSE.equals(value)) {
				clearData();

				// for each entry
				double time = _exp.getCurrentTime();

				// Deleting all rows and then appending one empty row per input keeps the row count
				// equal to the number of inputs, so later updates by position land on existing
				// rows.
				int inputCount = 0;
				Iterator<InPort> iter = _statInputs.keySet().iterator();
				while (iter.hasNext()) {

					if (_dataModel != null) {
						_dataModel.addObs(inputCount, 1);
					}
					inputCount++;

					InPort port = iter.next();
					StatInput myInput = _statInputs.get(port);
					myInput.clearData(time);
				}
			}

			if (msg != null) {
				msg.setReturnType("notify");
			}

		} else if (msg != null && "want_to_push".equals(msg.getType())) {
			msg.setReturnType("need_to_pull");
		}
	}

	// end-of-run signal
	@PortMessageHandler(portNames = { IN_SIGNAL })
	public void onInSignal(Message msg) {

		if (msg == null || "push".equals(msg.getType())) {

			// Unlike the clear handler, the value is always read from the port, for pushed
			// messages too.
			Object value = _inSignal.getValue();

			if (value != null && !Boolean.FALSE.equals(value)) {

				// record time for summary stats
				double time = _exp.getCurrentTime();

				// finalize each input tracker and update the main table
				for (InPort port : _statInputs.keySet()) {
					StatInput myInput = _statInputs.get(port);
					myInput.finalUpdate(time);
				}
				updateDataModel();
			}
		} else if (msg != null && "want_to_push".equals(msg.getType())) {

			msg.setReturnType("need_to_pull");
		}
	}

	public void onOutStatistics(Message msg) {
		// Publishes the current model, which is null until statistics have been selected.
		_outStatistics.setValue(_dataModel);
	}

	// -------------------------------------------------------------
	// OutputFileAccess
	// -------------------------------------------------------------

	@Override
	public boolean getAutomaticSave() {

		return _autoSave;
	}

	@Override
	public void setAutomaticSave(boolean b) {

		_autoSave = b;
	}

	@Override
	public void saveFile(File f) throws IOException {

		BlockUtilities.saveDatasetFile(this, _dataModel, f);
	}

	private String getFileExtension(File f) {

		String ext = null;
		String fname = f.getName();
		int i = fname.lastIndexOf('.');

		// No extension for names starting or ending with the dot: "data.csv" gives "csv",
		// ".profile" and "data." give null.
		if (i > 0 && i < fname.length() - 1) {

			ext = fname.substring(i + 1);
		}

		return ext;
	}

	class StatsCollectorExperimentStateListener implements ExperimentStateListener {

		@Override
		public void stateChanged(ExperimentStateEvent e) {

			// event type 12 triggers the final update of all input trackers
			if (e.getType() == 12) {

				double time = _exp.getCurrentTime();
				for (InPort port : _statInputs.keySet()) {

					StatInput myInput = _statInputs.get(port);
					myInput.finalUpdate(time);
				}
			}
		}
	}
}
