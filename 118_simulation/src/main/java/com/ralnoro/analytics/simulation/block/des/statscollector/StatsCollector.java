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
 * Collects simulation statistics and returns a DataModel. One output variable
 * observation is returned for each input port provided.  The configure
 * dialog allows you to specify which statistics will populate the dataset
 * variables.
 */
public class StatsCollector extends Block implements OutputFileAccess, SASServiceDependent
{
    public static final String BLOCK_NAME = "StatsCollector";
    public static final String DISPLAY_TREE_TITLE = "Statistics";

    private static StatisticsGroup DESCRIPTIVE_STATS = new DescriptiveStatsGroup();
    private static StatisticsGroup[] _statGroups = { DESCRIPTIVE_STATS };

    public final static String IN_CLEAR_DATA = "InClearData";
    public final static String IN_SIGNAL = "InSignal";

    public final static String OUT_STATISTICS = "OutStatistics";
    public final static String OUT_PORT_SUFFIX = "Out";

    public final static String INPUT_NAME_LABEL_TXT = "input.name.label.txt";
    private final static String INPUT_NAME_LABEL = getResourceString(StatsCollector.class, INPUT_NAME_LABEL_TXT);

    private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
    private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
    private static final String MUST_BE_INACTIVE_MSG = "must.be.inactive.log.txt";
    private static final String NULL_VALUE_MSG = "null.value.log.txt";

    /**
     * The inputs with associated data and other information.
     */
    private HashMap<InPort, StatInput> _statInputs = new LinkedHashMap<InPort, StatInput>();

    /**
     * Map used to keep track of which observation corresponds to which input port.
     */
    private HashMap<String, Integer> _statInputObsIndices = new LinkedHashMap<String, Integer>();
	
	/**
     * List of selected statistics from the tree for calculation
     */
	private ArrayList<String> _selectedStatNames = null;
	
	/**
     * Resulting list of names of value names based on selected statistics and values.
	 * Maps to the String labels of the corresponding statistic value.
     */
	private ArrayList<String> _selectedStatValueNames = null;
	
	/**
     * Map that keeps track of which variable index corresponds to
	 * a particular name
     */
	private HashMap<String, Integer> _statValueNameIndex = new LinkedHashMap<String, Integer>();
	
    protected transient InPort _inClear;
    protected transient InPort _inSignal;

    protected transient OutPort _outStatistics;
    transient boolean    _isStarted = false;

    private transient Experiment _exp;
    /**
     * Stays null until setSelectedStatsNames builds it.
     */
    private transient DataModel _dataModel =  null;
	
	private ExperimentStateListener _esl;
	private boolean _autoSave;

    public StatsCollector()
    {
        this(BLOCK_NAME);
    }
    public StatsCollector(String name)
    {
        super(name);
        initializeBlock();
    }

    protected void initializeBlock()
    {
        addInPort(_inClear    = new DefaultInPort(IN_CLEAR_DATA, Port.BOOLEAN));
        addInPort(_inSignal    = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN));

        addOutPort(new DefaultOutPort(OUT_STATISTICS, new Port.ValueType("DataModel", DataModel.class)));
        _outStatistics = getOutPort(OUT_STATISTICS);

		// Created once per block but registered with the experiment in init.
		_esl = new StatsCollectorExperimentStateListener();
    }


    private boolean statsSelected(ArrayList<StatCandidate> scArray)
    {
        boolean result = false;
        for (StatCandidate sc : scArray) {
            if(sc.getSelected()) {
                result = true;
                break;
            }
        }

        return result;
    }
	
	@Override
    public void init(Experiment experiment)
    {
        super.init(experiment);
        _exp = experiment;
        // Registered on every init so that inputs close their open intervals when the experiment
        // reports the matching state.
        experiment.addExperimentStateListener(_esl);
        _isStarted = false;
    }

    @Override
    public void preRun()
    {
        _isStarted = false;
        
        // Empties each input's collected rows before a new run.
        for(InPort port : _statInputs.keySet()) {
            StatInput myInput = _statInputs.get(port);
            myInput.preRun();
        }
    }

    @Override
    public void start()
    {
        _isStarted = true;
        // Each input clamps a negative start time to 0.
        double time = _exp.getStartTime();

        for(InPort port : _statInputs.keySet()) {
            StatInput myInput = _statInputs.get(port);
            myInput.start(time);
        }
    }

    protected boolean isStarted()
    {
        return _isStarted;
    }

    public void reset()
    {
    }

    @Override
    public void postRun()
    {
        // Fill datamodel with results from each input
        updateDataModel();
        _isStarted = false;

        super.postRun();
    }
	
	/**
     * Gets the full list of names that corresponds to the currently
	 * selected statistics.
     *
     * @return the list of strings. All selected statistics.
     */
	public ArrayList<String> getSelectedStatsNames()
	{
		return _selectedStatNames;
	}
	
	/**
     * Sets the selected statistics list for use in calculating the
	 * resulting datamodel with one observation for each input with columns
	 * corresponding to the selected statistics.
     */
	public void setSelectedStatsNames(ArrayList<String> names)
	{
		_selectedStatNames = names;
        // Order matters: createDataModel builds its columns from the list this fills, so the names
        // must be refreshed first.
        populateSelectedStatsValueNames();
        createDataModel();
    }

    /**
     * Updates the list of the datamodel variables corresponding to the 
     * selected statistics based on the values set in _selectedStatNames.
     * The selected names will be the same or a subset of the values returned by 
     * the getValueNames call on each statistics group, depending on which of those
     * statistics are currently selected.
     */
	private void populateSelectedStatsValueNames()
	{
        // Reuses the existing list, so callers holding it see the refreshed names.
        if (_selectedStatValueNames == null) {
            _selectedStatValueNames = new ArrayList<String>();
        } else {
            _selectedStatValueNames.clear();
        }

        for (StatisticsGroup sg : _statGroups) {
            sg.addSelectedStatsValueNames(_selectedStatNames, _selectedStatValueNames);
		}
    }

    /**
     * Clear and rebuild data model. Adds existing _statInputs to
     * new observation slots.
     */
    private void createDataModel()
    {
        if (_dataModel != null) {
            // Remove any old data model
            clearData();
            _dataModel = null;
        }

        _dataModel = new SgDataModel(0, 0);
        _statValueNameIndex.clear();

        // Add all stat value variables to data model
        // First value is name of input
        int varIndex = _dataModel.getNumVars();
        // Column 0 holds the input name. Statistic columns follow in the order of
        // _selectedStatValueNames.
        _dataModel.addVars(varIndex, 1, "Charater Variable");
        _dataModel.setVarName(varIndex, INPUT_NAME_LABEL);
        _statValueNameIndex.put(INPUT_NAME_LABEL, varIndex);
	
		// Then all and only the selected statistics
		for(String sname : _selectedStatValueNames) {
            varIndex = _dataModel.getNumVars();
            _dataModel.addVars(varIndex, 1, "Numeric Variable");
            _dataModel.setVarName(varIndex, sname);
            _statValueNameIndex.put(sname, varIndex);
        }

        // Create observation slots for each input. Will keep track of
        // of associations between input names and datamodel observations.
        int inputCount = 0;
        // One empty row per input, in the map's insertion order. updateDataModel relies on this
        // order when it writes row by row.
        for(InPort port : _statInputs.keySet()) {
            _dataModel.addObs(inputCount, 1);

            _statInputObsIndices.put(port.toString(), inputCount);

            inputCount++;
        }
	}

    public CheckTree.CheckTreeNode getStatsDisplayTree()
    {
        CheckTree.CheckTreeNode displayTree = null;
        // A single group's tree is returned as the root itself. With no groups the result is null.
        if (_statGroups.length > 1) {
            // Several groups are placed under a common root node
            displayTree = new CheckTree.CheckTreeNode(DISPLAY_TREE_TITLE);
            for (StatisticsGroup sg : _statGroups) {
                displayTree.add(sg.getDisplayTree());
            }
        } else if (_statGroups.length == 1) {
            displayTree = _statGroups[0].getDisplayTree();
        }

        return displayTree;
    }
	
	protected InPort createInputPort(String name)
	{
        // Calling again with the name of an existing stat input returns that port unchanged. A
        // name taken by a port that is not a stat input is rejected.
        InPort port = getInPort(name);
        if (port == null) {
            port = new DefaultInPort(name, Port.NUMBER);
            addInPort(port);

            StatInput input = new StatInput(name);
            input.addInputPort(port);
            _statInputs.put(port, input);

            if (_dataModel != null) {
                // The new row goes after all tracked rows. For example, with 3 inputs it lands at
                // index 3.
                int obsIndex = _statInputObsIndices.size();
                _dataModel.addObs(obsIndex, 1);
                _statInputObsIndices.put(name, obsIndex);
            }
			fireBlockChanged(new BlockChangeEvent(this, 1, new Object[]{port}));
        } else if (!_statInputs.containsKey(port)) {
            throw new IllegalArgumentException("Port name already used: '" + name + "'");
        }
        return port;
	}

	protected boolean removeInputPort(String portName)
	{
        boolean result = false;
        InPort port = getInPort(portName);
        // Nothing else is cleaned up unless the input port was actually removed. Its paired output
        // port is removed with it.
        if (removeInPort(port)) {
		    StatInput input = _statInputs.remove(port);
            OutPort oport;
            if ((oport = input.getOutputPort()) != null) {
                removeOutPort(oport);
            }
            input.removePorts();
            if (_dataModel != null) {
                // Determine the index of the observation that needs to be dropped
                Integer removedIndex = _statInputObsIndices.remove(portName);
                if (removedIndex != null) {
                    int rowIndex = removedIndex.intValue();
                    _dataModel.deleteObs(rowIndex, rowIndex);

                    // Decrement the index for associations with input names that are
                    // greater than the removed index.
                    Iterator iter = _statInputObsIndices.keySet().iterator();
                    while(iter.hasNext()) {
                        String pname = (String) iter.next();
                        Integer obsIndex = _statInputObsIndices.get(pname);
                        if(obsIndex.compareTo(removedIndex) > 0) {
                            _statInputObsIndices.put(pname, new Integer(obsIndex.intValue()-1));
                        }
                    }
                }
            }
			fireBlockChanged(new BlockChangeEvent(this, 2, new Object[]{port}));
            result = true;
        }

        return result;
	}

	protected OutPort createOutputPort(String name)
	{
		// Output ports are named as the input name plus the suffix. defaultMessageHandler strips
		// the suffix to find the input.
		String outName = name + OUT_PORT_SUFFIX;
        OutPort port = getOutPort(outName);
        if (port == null) {
			port = new DefaultOutPort(outName, new Port.ValueType("DataModel", DataModel.class));

			addOutPort(port);
			fireBlockChanged(new BlockChangeEvent(this, 1, new Object[]{port}));
            return port;
        } else  {
            throw new IllegalArgumentException("Port name already used: '" + outName + "'");
        }
	}
	
	protected boolean removeOutputPort(String portName)
	{
		boolean result = false;
		//Auto remove the output port.
		OutPort port = getOutPort(portName);
		if (removeOutPort(port)) {
			fireBlockChanged(new BlockChangeEvent(this, 2, new Object[]{port}));
            result = true;
		}

        return result;
	}
	
	/**
	 * This method is called by the Block Modeler UI layer when it needs to set a
	 * group of StatInputs. 
	 */
	public void setStatInputs(Map<String, StatInput> statInputs)
	{
		if (statInputs == null)
			return;
		for(String portName : statInputs.keySet()) {
			setStatInput(portName, statInputs.get(portName));
		}
	}
	
	/**
	 * This method is called by the Block Modeler UI layer when it needs to get a
	 * set of existing StatInputs.
	 */
	public Map<String, StatInput> getStatInputs()
	{
        // An empty collection is reported as null rather than as an empty map.
        if (_statInputs.isEmpty()) {
            return null;
        }

		LinkedHashMap<String, StatInput> result = new LinkedHashMap<String, StatInput>();
		for(InPort port : _statInputs.keySet()) {
			StatInput myInput = _statInputs.get(port);
            // Copies carry only the two flags and no data. Names come from the map keys.
            StatInput input = new StatInput();
            input.setOutputDataFlag(myInput.getOutputDataFlag());
            input.setTimePersistentFlag(myInput.getTimePersistentFlag());

            // Note: Only store values that need to persist. Do not save actual data
			result.put(port.getId().toString(), input);
		}
		
		return result.isEmpty() ? null : result;
	}
	
	/**
	 * This method is called by the Block Modeler UI layer when it needs to make
	 * changes to an existing StatInput.
	 */
	public void setStatInput(String portName, StatInput input)
	{
		StatInput myInput;
        InPort port = getInPort(portName);
        // An existing port must belong to a stat input. An unknown name creates a new input port
        // together with its stat input.
        if (port != null) {
            myInput = _statInputs.get(port);
            if (myInput == null) {
				throw new IllegalArgumentException("Not a resource port:  '" + portName + "'");
            }
        } else {
            port = createInputPort(portName);
            myInput = _statInputs.get(port);
        }

        // Copying is skipped when the caller passes back the live instance.
        if (input != myInput) {
            myInput.setTimePersistentFlag(input.getTimePersistentFlag());
            myInput.setOutputDataFlag(input.getOutputDataFlag());
        }

        // Keeps the per-input output port in step with the output flag, creating or removing it as
        // needed.
        if(myInput.getOutputDataFlag()) {
            OutPort outport = myInput.getOutputPort();
            if(outport == null) {
                myInput.addOutputPort(createOutputPort(portName));
            }
        } else {
            OutPort outport = myInput.getOutputPort();
            if(outport != null) {
                removeOutputPort((String)outport.getId());
                myInput.addOutputPort(null);
            }
        }
	}
	
	/**
	 * This method is called by the Block Modeler UI layer when it needs to get a
	 * stat input's configuration.
	 */
	public StatInput getStatInput(String portName)
	{
        return _statInputs.get(getInPort(portName));
	}
	
	/**
	 * This method is called by the Block Modeler UI layer when it needs to
	 * rename a stat input of this block.
	 */
	protected void renameStatInput(String oldName, String newName)
	{
        InPort port = getInPort(oldName);
        if (port != null && _statInputs.containsKey(port)) {
            // The output port is renamed too, so its name stays the input name plus the suffix.
            port.setId(newName);
            _statInputs.get(port).setName(newName);
            Integer obsIndex = _statInputObsIndices.remove(oldName);
            if (obsIndex != null)
                _statInputObsIndices.put(newName, obsIndex);
            OutPort oport = getOutPort(oldName + OUT_PORT_SUFFIX);
            if (oport != null) {
                oport.setId(newName + OUT_PORT_SUFFIX);
            }
		}
	}

    private void clearData()
    {
        if (_dataModel == null) {
            return;
        }
        
        if(_dataModel.getNumObs() > 0) {
            _dataModel.deleteObs(0, _dataModel.getNumObs() - 1);
        }
    }

    /**
     * Iterates over the current list of inputs. Gets StatInput data and
     * loops over set of statistics calculations to populate the corresponding
     * observation in the result datamodel.
     */
    private void updateDataModel()
    {
        if (_dataModel == null) {
        return;
        }
        
        // Rows are filled in the map's iteration order, matching the order in which they were
        // created.
        int obsIndex = 0;
        for(InPort port : _statInputs.keySet()) {
            StatInput myInput = _statInputs.get(port);
            
            // Place the input name in the first column
            int varIndex = _statValueNameIndex.get(INPUT_NAME_LABEL).intValue();
            String inputName = myInput.getName();
            _dataModel.setValue(varIndex, obsIndex, inputName);

            // Update each of the statistics enabled in this block
            DataModel data = myInput.getData();
            boolean weighted = myInput.getTimePersistentFlag();
            for (StatisticsGroup sg : _statGroups) {
                Map<String, Number> stats;
                // Time-persistent inputs use the Weight column, so each value counts by how long
                // it lasted.
                if(weighted) {
                    stats = sg.calculate(data, myInput.getValueIndex(), myInput.getWeightIndex());
                } else {
                    stats = sg.calculate(data, myInput.getValueIndex());
                }

                // For each of the values in the statistics group, add the result
                // to the current observation.
                for (String sname : _selectedStatValueNames) {
                    varIndex = _statValueNameIndex.get(sname);
                    Number value = stats.get(sname);
                    // A statistic a group did not return leaves the cell as it was, so one group
                    // does not blank another's results.
                    if(value != null) {
                        _dataModel.setValue(varIndex, obsIndex, value);
                    }
                }
            }

            obsIndex++;
        }
    }
	
	@Override
	protected boolean defaultMessageHandler(String portName, Message msg)
	{
		boolean isDone = false;
		
		// Ports ending in the output suffix that are not stat inputs serve requests for that
		// input's collected data.
		if (portName.endsWith(OUT_PORT_SUFFIX) && getStatInput(portName) == null) {
			String inputName = portName.substring(0, portName.lastIndexOf(OUT_PORT_SUFFIX));
			StatInput statInput = getStatInput(inputName);
			if (statInput != null) {
                // Place all data in the data portal for this input.
                isDone = statInput.OnOutputPort();
			}
		} else {
			//If the name param is the name of a input, add it to the StatInput's list
			//and set it to complete.
			StatInput statInput = getStatInput(portName);
			if (statInput != null && msg == null) {
                // Must be a new data push as opposed to a signal (msg!=null).
                InPort inport = getInPort(portName);
                Number value = (Number) inport.getValue();
                // A null value is logged and refused when an experiment is present.
                if(value == null) {
                    String logmsg = getResourceString(NULL_VALUE_MSG);
                    if (getExperiment() != null) {
                        getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, logmsg, this));
                        return isDone;  // false
                    }
                  }
                  statInput.addData(_exp.getCurrentTime(), value);
                  isDone = true;
			}
		}
		return isDone;
	}
	
	@PortMessageHandler(portNames = { IN_CLEAR_DATA })	
    public void onInClearData(Message msg)
	{
		if (msg == null || "push".equals(msg.getType())) {
			// A pull reads the port, while a push carries the value in the message cookie. Any
			// value other than null or Boolean.FALSE counts as a clear request.
			Object value = (msg == null) ? _inClear.getValue() : msg.getCookie();  
			boolean doClear = !((value == null) || Boolean.FALSE.equals(value));
			if (doClear) {
				clearData();
                double time = _exp.getCurrentTime();
                int inputCount = 0;
                // Rows are re-added after clearing so that updateDataModel has one per input to
                // write into. Each input also clears its own data at the current time.
                for(InPort port : _statInputs.keySet()) {
                    if (_dataModel != null) {
                        _dataModel.addObs(inputCount, 1);
                    }
                    inputCount++;
                    StatInput myInput = _statInputs.get(port);
                    myInput.clearData(time);
                }
			}
			if(msg != null) {
				msg.setReturnType("notify");
			}
		} else if (msg!=null && "want_to_push".equals(msg.getType())) {
			// An offer to push is answered so that the value is pulled instead.
			msg.setReturnType("need_to_pull");
		}
	}

	@PortMessageHandler(portNames = { IN_SIGNAL })	
    public void onInSignal(Message msg)
	{
		if (msg == null || "push".equals(msg.getType())) {
            // Unlike the clear port, the value is always read from the port, even on a push.
            Object value = _inSignal.getValue();
			boolean doUpdate = !((value == null) || Boolean.FALSE.equals(value));
			if (doUpdate) {
				// Every input closes its open interval at the current time before the statistics
				// are recomputed, so the latest value is counted.
				double time = _exp.getCurrentTime();
    			for(InPort port : _statInputs.keySet()) {
	    			StatInput myInput = _statInputs.get(port);
                    myInput.finalUpdate(time);
                }
                updateDataModel();
			}
		} else if (msg!=null && "want_to_push".equals(msg.getType())) {
			msg.setReturnType("need_to_pull");
		}
	}

    public void onOutStatistics(Message msg)
    {
        _outStatistics.setValue(_dataModel);
    }
	
	/* OutputFileAccess */
	public boolean getAutomaticSave()
	{
		return _autoSave;
	}

	public void setAutomaticSave(boolean b)
	{
		_autoSave = b;
	}

	public void saveFile(File f) throws IOException
	{
		BlockUtilities.saveDatasetFile(this, _dataModel, f);
	}
	
	private String getFileExtension(File f)
	{
		String ext = null;
		String fname = f.getName();
		int dotIndex = fname.lastIndexOf('.');
		if((dotIndex > 0)&&(dotIndex < fname.length() - 1)) {
			ext = fname.substring(dotIndex+1);
		}
		return ext;
	}
	
    class StatsCollectorExperimentStateListener implements ExperimentStateListener
    {
        public void stateChanged(ExperimentStateEvent e)
        {
            // On state type 12, each input closes its interval at the current time. Results are
            // not recomputed here.
            if (e.getType() == 12) {
                // Enables currently pending observations, if any.
                double time = _exp.getCurrentTime();
                for(InPort port : _statInputs.keySet()) {
                    StatInput myInput = _statInputs.get(port);
                    myInput.finalUpdate(time);
                }
            }
        }
    }
}
