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
 * StatsCollector block collects data from numeric input ports and
 * calculates the selected statistics for each of them.
 * The InClearData port clears the collected data, the InSignal
 * port triggers an update of the statistics table.
 *
 * Users can associate an output data table with each input.
 */
public class StatsCollector extends Block
 	implements OutputFileAccess, SASServiceDependent 
{
	// Define static block resources.
    public static final String BLOCK_NAME = "StatsCollector";

    public static final String DISPLAY_TREE_TITLE = "Statistics";

	/**
	 * Static, so shared by every StatsCollector. Each block keeps its own selection in
	 * _selectedStatNames.
	 */
	private static StatisticsGroup DESCRIPTIVE_STATS = new DescriptiveStatsGroup();
	private static StatisticsGroup _statGroups[] = {DESCRIPTIVE_STATS};
	
    // Define input and output ports.
    public static final String IN_CLEAR_DATA = "InClearData";
    public static final String IN_SIGNAL = "InSignal";
    public static final String OUT_STATISTICS = "OutStatistics";
    public static final String OUT_PORT_SUFFIX = "Out";
	public static final String INPUT_NAME_LABEL_TXT = "input.name.label.txt";
	private static final String INPUT_NAME_LABEL =
		getResourceString(StatsCollector.class, INPUT_NAME_LABEL_TXT);

	// Error messages
	private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
	private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
	private static final String MUST_BE_INACTIVE_MSG = "must.be.inactive.log.txt";
	private static final String NULL_VALUE_MSG = "null.value.log.txt";
		
	// Store StatInput objects associated with each InPort
	private HashMap<InPort,StatInput> _statInputs = new LinkedHashMap<InPort,StatInput>();
	/**
	 * Row of each stat input in the statistics table. Both maps are LinkedHashMaps, and
	 * updateDataModel numbers rows by the iteration order of _statInputs, so each stored index must
	 * match the position of its input in _statInputs.
	 */
	private HashMap<String,Integer> _statInputObsIndices = new LinkedHashMap<String,Integer>();

	private ArrayList<String> _selectedStatNames = null;
	private ArrayList<String> _selectedStatValueNames = null;

	/**
	 * Column index for each output column name, including the input name column. Rebuilt by
	 * createDataModel.
	 */
	private HashMap<String,Integer> _statValueNameIndex = 
		new LinkedHashMap<String,Integer>();

    protected transient InPort _inClear;
    protected transient InPort _inSignal;
    protected transient OutPort _outStatistics;
    
	// Has block started?  This is true when the start method has been called.
	transient boolean _isStarted = false;

    private transient Experiment _exp;
    
	//the underlying dataset
	private transient DataModel _dataModel = null;

	private ExperimentStateListener _esl;
    private boolean _autoSave;

	public StatsCollector() 
	{
		this(BLOCK_NAME);
	}
    
	/**
	 * Block constructor - create a new block with the specified name.
	 *
	 * @param name
	 */
    public StatsCollector(String name) 
    {
        super(name);

		// Initialize the new StatsCollector block.
		initializeBlock();
    }

	/**
	 * Initialize StatsCollector block - add resources.
	 */
	protected void initializeBlock() 
	{
        // Add input and output ports.
        this.addInPort(_inClear = new DefaultInPort(IN_CLEAR_DATA, Port.BOOLEAN ));
        this.addInPort(_inSignal = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN ));

        this.addOutPort(new DefaultOutPort(OUT_STATISTICS, new Port.ValueType("DataModel", DataModel.class) ));
        _outStatistics = this.getOutPort(OUT_STATISTICS);

		// Set the experiment state listener.
		_esl = new StatsCollectorExperimentStateListener();
	}

	/**
	 * @param scArray the set of stats included with this StatsCollector.
	 * @return true, when any calculations are selected
	 */
	private boolean statsSelected(ArrayList<StatCandidate> scArray)
	{
		for (StatCandidate sc : scArray) {
			if (sc.getSelected())
				return true;
		}

		return false;
	}
	
	/**
	 * The setup method is called just prior to the very first usage of this block
	 * but, after its configuration.  This allows this Block to acquire its
	 * experiment and register for any experiment listener events. This is
	 * called every time this Block is used by an Experiment.
	 * 
	 * @param experiment the context for this block's use
	 */
	@Override
    public void init(final Experiment experiment) 
    {
		super.init(experiment);

		// Kept for the start time in start and the current time in the message handler and the
		// state listener.
		_exp = experiment;

		// register for experiment state changes
		experiment.addExperimentStateListener(_esl);

		_isStarted = false;
	}

	/**
	 * The preRun method is called in response to the Experiment's
	 * setting its state to PRERUN and just before the actual start of a new experiment run.
	 * It can be used to allocate any required additional resources.
	 * This method is called once before each run.
	 * 
	 * This implementation clears the recorded data of each input.
	 */
	@Override
	public void preRun() 
	{
		// Clears each input's recorded samples; the statistics table itself is not cleared here.
		_isStarted = false;

        // Send preRun to any StatInputs
        for (InPort port : _statInputs.keySet()) {
            StatInput myInput = _statInputs.get(port);
            myInput.preRun();
        }        
	}

	/**
	 * Set the started flag so statistics are updated.
	 */
	@Override
	public void start() 
	{
		_isStarted = true;

		double time;
		// Each input measures the weight of its first value from the experiment start time.
		time = _exp.getStartTime();

        // Collected data is not cleared here.
		
        // Send start to any StatInputs
        for (InPort port : _statInputs.keySet()) {
            StatInput myInput = _statInputs.get(port);
            myInput.start(time);
        }        
    }
    
	/**
	 * This method indicates when reports are to be calculated.  If this StatsCollector
	 * is not collecting data because it has not been started, updates
	 * will not be made.  If the Collector has been started, updates
	 * can be made.
	 */
	protected boolean isStarted()
	{
		return _isStarted;
	}

	/**
	 * Called on reset of the experiment; nothing to do here.
	 */
	public void reset() 
	{
	}

	/**
	 * The postRun method is called in response to the Experiment's
	 * setting its state to POSTRUN and just after the actual end of
	 * the experiment run and prior to a reset.  This method
	 * can be further used to clean up and discard any resources.
	 * This method is called once after each run.
	 * 
	 * Place any final updates into the dataset.
	 */
	@Override
	public void postRun() 
	{
        // Writes the statistics rows. The weight of each input's last value comes from finalUpdate
        // in the state listener.
        updateDataModel();

		// Mark data collection as stopped.
		_isStarted = false;

		super.postRun();
        }

	public ArrayList<String> getSelectedStatsNames() 
	{
		return _selectedStatNames;
	}

	/**
	 * This method is called by the UI to set the
	 * stat items to be calculated and stored in resulting dataset.
	 * @param names list of strings representing names of selected stats
	 */
	public void setSelectedStatsNames(ArrayList<String> names) 
	{
		// The caller's list is kept, not copied. Value names must be computed before
		// createDataModel builds columns from them, and rebuilding the model drops all existing
		// statistics rows.
		_selectedStatNames = names;

		// Based on the stats selected, get corresponding column names.
		// Column names are names as they will appear in the output table.
		// Some calculations may require multiple output columns,
		// so column names may differ from the selected stats names.
		populateSelectedStatsValueNames();
		
		// Once the data columns are known, build the data model.
		// Changes to datamodel structure will clear existing data.
		createDataModel();
	}

	private void populateSelectedStatsValueNames()
	{
		// The list is cleared on reuse so repeated selections do not append duplicate column
		// names.
		if (_selectedStatValueNames == null)
			_selectedStatValueNames = new ArrayList<String>();
		else
			_selectedStatValueNames.clear();

		for (StatisticsGroup sg : _statGroups) {
			sg.addSelectedStatsValueNames(_selectedStatNames, _selectedStatValueNames);
		}
	}	

	/**
	 * Create a new dataModel based on
	 * the list of selected statistics.
	 */
	private void createDataModel() 
	{
		// If there is already a datamodel then we are changing
		// the structure and should clear the old one out.
		if (_dataModel != null) {
			clearData();
			_dataModel = null;
		}

		// Create new dataset (it will have one obs for
		// each stat input)
		_dataModel = new SgDataModel(0, 0);

		_statValueNameIndex.clear();

		// Column 0 always holds the input name; each selected value name follows in order.
		int varIndex = this._dataModel.getNumVars();

		// Add variables to the dataset
		this._dataModel.addVars(varIndex, 1, "Charater Variable");
		_dataModel.setVarName(varIndex, INPUT_NAME_LABEL);
        _statValueNameIndex.put(INPUT_NAME_LABEL, varIndex);

		for (String sname : _selectedStatValueNames) {
			varIndex = this._dataModel.getNumVars();
			this._dataModel.addVars(varIndex, 1, "Numeric Variable");
			_dataModel.setVarName(varIndex, sname);
			_statValueNameIndex.put(sname, varIndex);
		}
        
        // Add a row for each stat input.
        int inputCount = 0;
        // One empty row per existing input, in _statInputs order. _statInputObsIndices is not
        // cleared; entries are overwritten by key.
        for (InPort port : _statInputs.keySet()) {
            _dataModel.addObs(inputCount, 1);
            _statInputObsIndices.put(port.toString(), inputCount);
            inputCount++;
        }        
    }    

	public CheckTree.CheckTreeNode getStatsDisplayTree()
	{	
		CheckTree.CheckTreeNode displayTree = null;

		// Several groups are wrapped under a titled root, a single group's tree is returned
		// directly, and with no groups the result is null.
		if (_statGroups.length > 1) {
			displayTree = new CheckTree.CheckTreeNode(DISPLAY_TREE_TITLE);

			for (StatisticsGroup sg : _statGroups) {
				displayTree.add(sg.getDisplayTree());
			}
		}
        else if (_statGroups.length == 1) {
			displayTree = _statGroups[0].getDisplayTree();
		}

		return displayTree;
	}
	
    protected InPort createInputPort(String name) 
    {
        InPort port;

		port = this.getInPort(name);
        
        // An existing stat input port is returned unchanged. A name already taken by another kind
        // of port throws.
        if (port == null) {
            port = new DefaultInPort(name, Port.NUMBER);

            this.addInPort(port);
            
            // Ensure stat input associated with port
            StatInput input = new StatInput(name);
            input.addInputPort(port);
			_statInputs.put(port, input);

            // If datamodel structure has been defined,
            // append a new row for this input port.
            if (_dataModel != null) {
                // The new row goes at the end, at an index equal to the number of tracked rows.
                int obsIndex = _statInputObsIndices.size();
                _dataModel.addObs(obsIndex, 1);  
                _statInputObsIndices.put(name, obsIndex);
            }

            // Notify listeners that an In port was added.
            this.fireBlockChanged(new BlockChangeEvent(this,
                1, new Object[] { port }));     
		}
        else {
            //port with given name already exists
            if (!_statInputs.containsKey(port)) {
                //but it isn't a stat input port
                throw new IllegalArgumentException("Port name already used: '" + name + "'");
            }
            //port and stat input already exist
        }
        
        // Return the created (or found) inport, may be ignored.
        return port;
    }

    /**
     * Input port name must match existing name of 
     * stat input port.  First
     * remove inport and associated outport. Then remove 
     * stat input from map.  Finally, remove
     * row from datamodel.
     */
    protected boolean removeInputPort(String portName) 
    {
        boolean result = false;
        
        InPort port = this.getInPort(portName);
     
        if (this.removeInPort(port)) {
            // Remove the port-to-StatInput mapping.
            StatInput input = _statInputs.remove(port);
            
            // If an output port was associated with input 
            // (when data output was turned on)
            OutPort oport;
            if ((oport = input.getOutputPort()) != null) {
                this.removeOutPort(oport);
            }
            // Have StatInput prepare itself for removal.
            input.removePorts();
            
                        
		    // If data model has been defined,
            // then remove row for this input port.
            if (_dataModel != null) {
                Integer removedIndex = _statInputObsIndices.remove(portName);
                if (removedIndex != null) {
                    int rowIndex = (removedIndex).intValue();
                    // Later rows shift up, so their indices drop by one. For example, with a=0,
                    // b=1, c=2, removing b deletes row 1 and c becomes 1.
                    _dataModel.deleteObs(rowIndex, rowIndex);
                    
                    // For all port names with index values > the
                    // deleted port index, decrement value by 1.
                    Iterator iter = _statInputObsIndices.keySet().iterator();
                    while (iter.hasNext()) {
                        String pname = (String)iter.next();
                        Integer obsIndex = _statInputObsIndices.get(pname);
                        if (obsIndex.compareTo(removedIndex) > 0) {
                            // Replacing a value for an existing key is not a structural change, so
                            // this put during keySet iteration does not throw
                            // ConcurrentModificationException.
                            _statInputObsIndices.put(pname, 
                                new Integer(obsIndex.intValue() -1) );
                        }
                    }
                }
            }            
            
            // Notify listeners that an In port was removed.
            this.fireBlockChanged(new BlockChangeEvent(this,
                2, new Object[] { port }));

            result = true;
        }
        
        // Indication if the port removed or not.
        return result;
    }    
    
    
    protected OutPort createOutputPort(String name) 
    {
        OutPort port;

		// The output port name is the input name plus "Out". defaultMessageHandler and
		// renameStatInput depend on this pairing.
		String outName = name + OUT_PORT_SUFFIX;
		
        port = this.getOutPort(outName);
        
        if (port == null) {
        
            port = new DefaultOutPort(outName,
                new Port.ValueType("DataModel", DataModel.class) );

            this.addOutPort(port);

            // Notify listeners that an out port was added
            this.fireBlockChanged(new BlockChangeEvent(this,
                1, new Object[] { port }));
            
            return port;
        }
        else {
            throw new IllegalArgumentException("Port name already used: '" + outName + "'");
        }
    }

    protected boolean removeOutputPort(String portName) 
    {
        boolean result = false;
        
        OutPort port = this.getOutPort(portName);
     
        if (this.removeOutPort(port)) {
            // Notify listeners that an Out port was removed.
            this.fireBlockChanged(new BlockChangeEvent(this,
                2, new Object[] { port }));

            result = true;
        }
        
        // Indication if the port removed or not.
        return result;
    
    }
  
    /**
     * Use to save current UI MAP settings.
     * @param statInputs
     */
    public void setStatInputs(Map<String,StatInput> statInputs) 
    {
        if (statInputs == null)
            return;
        
        for (String portName : statInputs.keySet() ) {
            setStatInput(portName, (StatInput)statInputs.get(portName) );
        }        
    }

    /**
     * Use to fetch current UI MAP settings.
     * @return Map<String,StatInput> indexed by PORT NAMEs
     */
    public Map<String,StatInput> getStatInputs() 
    {
        // Returns null rather than an empty map when there are no inputs.
        if (_statInputs.isEmpty())
            return null;
        
        LinkedHashMap<String,StatInput> result = new LinkedHashMap<String,StatInput>();

        // Create a new collection of StatInputs
        // holding copies of each input's flags
        for (InPort port : _statInputs.keySet() ) {
            StatInput myInput = 
                 (StatInput)_statInputs.get(port);

            // Copies carry only the two flags and the default name; the port id is the map key.
            StatInput input = new StatInput();
            input.setOutputDataFlag(myInput.getOutputDataFlag());
            input.setTimePersistentFlag(myInput.getTimePersistentFlag());

            result.put(port.getId().toString(), input);
        }
        
        return result.isEmpty() ? null : result;
    }
        
    public void setStatInput(String portName, StatInput input) 
    {
        InPort port = this.getInPort(portName);    
        // Looked up before the null check. HashMap permits a null key, so a missing port yields
        // null here.
        StatInput myInput = 
             (StatInput)_statInputs.get(port);
            
        if (port == null) {
            // If no port exists by that name, create one.
            port = createInputPort(portName);
            myInput = 
                 (StatInput)_statInputs.get(port);
        }
        else {
            // If a port exists by that name, and it does not have 
            // a StatInput associated with it assume it is not 
            // an InPort intended as a stat input.
            
            if (myInput == null) {
                throw new IllegalArgumentException("Not a resource port:  '" + portName + "'");
            }
        }

        // If the incoming input isn't the same object as the
        // retrieved one, copy its parameters.
        if (input != myInput) {
            // A different object only supplies flags; a StatInput passed back as itself already
            // holds them.
            myInput.setTimePersistentFlag(input.getTimePersistentFlag());
            myInput.setOutputDataFlag(input.getOutputDataFlag());
        }

        // If data is being output then assure an output port exists for this port.
        if (myInput.getOutputDataFlag()) {
            // The output port is created or removed to match the flag, so repeated calls with the
            // same flag change nothing.
            OutPort outport = myInput.getOutputPort();
            
            if (outport == null) {
                myInput.addOutputPort(createOutputPort(portName));
            }
        }
        else {  // No output data.
            // If a port exists, remove it.
            OutPort outport = myInput.getOutputPort();

            if (outport != null) {
                removeOutputPort((String)outport.getId());
                // Passing null clears the StatInput's reference to the removed port.
                myInput.addOutputPort(null);
            }
        }
    }
    
    public StatInput getStatInput(String portName) 
    { 
        return _statInputs.get(this.getInPort(portName));
    }
    
    // Propagate change in MAP Input name to
    // corresponding In and Out ports
    protected void renameStatInput(String oldName, String newName) 
    {
        InPort port = this.getInPort(oldName);

        if (port != null) {//should exist, we'll check whether map contains port as a key
            if (_statInputs.containsKey(port))
            {
                // The Out port is renamed together with the input so the suffix pairing still
                // holds.
                port.setId(newName);
                Integer obsIndex = _statInputObsIndices.remove(oldName);
                if (obsIndex != null)
                    _statInputObsIndices.put(newName, obsIndex);
    
                OutPort oport = this.getOutPort(oldName + StatsCollector.OUT_PORT_SUFFIX);
                if (oport != null) {
                    oport.setId(newName + StatsCollector.OUT_PORT_SUFFIX);
                }
            }
        }
    }
    
    
    private void clearData() 
    {
        if (_dataModel == null)
        	return;

        if (_dataModel.getNumObs() > 0) {
            _dataModel.deleteObs(0, _dataModel.getNumObs() - 1);
        }
    }   
    
    private void updateDataModel()
    {
    	if (_dataModel == null)
    		return;

		// The row index is the position in _statInputs iteration and must match the order used by
		// createDataModel.
		int obsIndex = 0;
        
 		// Go through each stats input and write its name and
 		// selected statistics into its row of the dataset.
        for (InPort port : _statInputs.keySet()) {
            StatInput myInput = _statInputs.get(port);
	
 			int varIndex = _statValueNameIndex.get(INPUT_NAME_LABEL);
 			String inputName = myInput.getName();
 			_dataModel.setValue(varIndex, obsIndex, inputName);

			DataModel data = myInput.getData();
        	boolean weighted = myInput.getTimePersistentFlag();
        	Map<String,Number> stats;
        	
 			// Append information provided by each 
 			// StatGroup to the dataset record.
 			for (StatisticsGroup sg : _statGroups) {
	        	if (weighted) {
					// Time-persistent inputs are weighted by the Weight column, which is the
					// duration each value was held.
					stats = sg.calculate(data, myInput.getValueIndex(), myInput.getWeightIndex());
				}
				else {
					stats = sg.calculate(data, myInput.getValueIndex());
				}
	        	
				// Append information provided by each SELECTED 
				// StatCandidate to the dataset record.
				for (String sname :  _selectedStatValueNames) {
					varIndex = _statValueNameIndex.get(sname);
					Number value = stats.get(sname);
					// A value name that this group does not produce leaves the cell unchanged, so
					// with several groups each fills only its own columns.
					if (value != null)
						_dataModel.setValue(varIndex, obsIndex, value);
				}
			}
			
            obsIndex++;
        }
    }

	@Override
	protected boolean defaultMessageHandler(String portName, Message msg)
	{
		boolean isDone = false;

		if (portName.endsWith(OUT_PORT_SUFFIX)) {
			// Strips the trailing suffix, for example "QueueOut" becomes "Queue".
			String inputName = portName.substring(0, portName.lastIndexOf(OUT_PORT_SUFFIX));
            StatInput statInput = getStatInput(inputName);
            if (statInput != null) 
                isDone = statInput.OnOutputPort();
		}
		else {
            StatInput statInput = getStatInput(portName);
            
            // A null msg means the value was pulled and is read from the port.
            if (statInput != null && msg == null) {
                // Add this data to the StatInput for processing.
                InPort inport = getInPort(portName);
                Number value = (Number)inport.getValue();

				// A null value is logged as an error when an experiment is available.
				if(value == null){
					String logmsg = getResourceString(NULL_VALUE_MSG);
					// With an experiment present, a null value is logged and not recorded.
					if(getExperiment() != null) {
						getExperiment().getLogger().log(new SimLogRecord( Level.SEVERE, logmsg, this ));
						return isDone;
					}
				}
				// Each sample is stamped with the current simulation time, which ends the previous
				// value's period.
				statInput.addData(_exp.getCurrentTime(), value);
				isDone = true;
            }
		}

		return isDone;
	}
	
	/**
	 * Handle event when InClearData inport is pushed or pulled.
	 *
	 * @param msg Supplied when pushed, null when pulled.
	 */
	@PortMessageHandler(portNames = { IN_CLEAR_DATA })
    public void onInClearData(Message msg) 
    {
		Object value;
 		// A push carries its value in the cookie; a pull reads it from the port.
 		if (msg == null || "push".equals(msg.getType())) {
  			// event notification or pulled value
 			value = (msg == null ? _inClear.getValue() : msg.getCookie());
 		}
		else if (msg != null && "want_to_push".equals(msg.getType())) {
			// A want_to_push is answered with need_to_pull, and nothing is cleared on this
			// message.
			msg.setReturnType("need_to_pull");
			return;
		}
 		else {
 			// Other message types are ignored.
 			return;
 		}

 		// If value is null or false, nothing is cleared.
 		if (value == null || Boolean.FALSE.equals(value) ) {
		}
		else {
		// Nothing to clear without a dataset
		if (_dataModel == null)
			return;

		int numObs = _dataModel.getNumObs();
		if (numObs > 0) {
			_dataModel.deleteObs(0, numObs -1);
			_dataModel.addObs(0, numObs);
		}

		// Clear input's recorded data
        for (InPort port : _statInputs.keySet()) {
            StatInput myInput = _statInputs.get(port);
            // Only the recorded rows are cleared. Each input keeps its last value and time, so the
            // next sample is weighted from the previous time.
            myInput.clearData();
		}
        }
 		// If msg object exists, set return type.
 		if (msg != null) {
 			msg.setReturnType("notify");
 		}
 	}

	/**
	 * Handle event when InSignal inport is pushed or pulled.
	 *
	 * @param msg Supplied when pushed, null when pulled.
	 */
	@PortMessageHandler(portNames = { IN_SIGNAL })
    public void onInSignal(Message msg) 
    {
		Object value;
		if (msg == null || "push".equals(msg.getType())) {
  			// Get the value sent to this port
 			value = _inSignal.getValue();
		}
		else if (msg != null && "want_to_push".equals(msg.getType())) {
			msg.setReturnType("need_to_pull");
			return;
		}
		else {
			// Other message types are ignored.
			return;
 		}

		// If signal is false, do not update statistics.
		if (value == null || Boolean.FALSE.equals(value) ) {
		}
		else {
		// Complete stats update.
		updateDataModel();
 		}
	}

	/**
	 * Handle event for the OutStatistics outport.
	 *
	 * @param msg the port message
	 */
 	public void onOutStatistics(Message msg) 
	{
 		// Send the statistics data model.
		_outStatistics.setValue(_dataModel);
 	}

	public boolean getAutomaticSave() 
	{
		return (_autoSave);
	}
	
	public void setAutomaticSave(boolean b)
	{
		_autoSave = b;
	}

	/**
	 *  Save the data to a file. 
	 * @param f file to save this Block's results
	 */
	public void saveFile(File f) throws IOException
	{
		BlockUtilities.saveDatasetFile(this, _dataModel, f);
	}

	private String getFileExtension(File f)
	{
		String ext = null;
	    String fname = f.getName();
	    // For "run.csv" the result is "csv". A name whose only dot is first or last gives null.
	    int i = fname.lastIndexOf('.');

		if (i > 0 &&  i < fname.length() - 1) {
			ext = fname.substring(i+1);
		}

		return ext;
	}

	class StatsCollectorExperimentStateListener implements ExperimentStateListener
	{
		public void stateChanged(ExperimentStateEvent e)
		{
			switch (e.getType()) {
				case 12: // post-run state
					// At this state each input's last value receives its weight up to the current
					// time.
					double time;
					time = _exp.getCurrentTime();
					
				
				for (InPort port : _statInputs.keySet()) {
					StatInput myInput = _statInputs.get(port);
					myInput.finalUpdate(time);
				}

					break;
			}
		}
	}
}
