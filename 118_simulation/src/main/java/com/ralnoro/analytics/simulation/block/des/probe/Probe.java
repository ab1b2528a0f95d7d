package com.ralnoro.analytics.simulation.block.des.probe;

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
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.des.AttributeNameUtilities;
import com.ralnoro.analytics.simulation.block.des.modifier.ModifierAttrInfo;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.schedule.Scheduler;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgObsSelection;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Probe Block
 */
public class Probe extends DataCollectorBlock.Accumulative implements BlockChangeSource
{
	public static final String BLOCK_NAME = "Probe";
	public static final double DEFAULT_POLL_INTERVAL = 100.0;
    
	

    // IO Ports
	public static final String POLL_TIME = "Time";
    public static final String IN_SIGNAL = "InSignal";
    public static final String OUT_DATA = "OutData";
    public static final String IN_POLL_INTERVAL = "InPollInterval";

    
    // Message strings
    private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
    private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";
    private static final String INVALID_CAPACITY_MSG = "capacity.must.be.positive.log.txt";
    private static final String INVALID_POLL_INTERVAL_MSG = "poll.interval.must.be.positive.log.txt";
    private static final String UNKNOWN_ATTRIBUTE_TYPE_MSG = "unknown.attribute.type.log.txt";
    private static final String INVALID_ATTRIBUTE_INFO_MSG = "invalid.attribute.info.log.txt";
    private static final String MUST_BE_INACTIVE_MSG = "must.be.inactive.log.txt";
    private static final String UPDATE_MSG = "update.log.txt";
    private static final String DELETE_MSG = "delete.log.txt";
    private static final String CANNOT_CHANGE_TYPE_MSG = "cannot.change.type.log.txt";
    private static final String POLL_INTERVAL_PORT_NOT_CONNECTED_MSG = "poll.interval.port.not.connected.log.txt";    
    private static final String EXCEEDED_CAPACITY_MSG = "exceeded.capacity.log.txt";    

    // Log Messages
    public static final String POLLING_DATA_MSG = "polling.data.trace.txt";
    
    
    /**
     * Constructor, creates a new block with a name.
     */
    public Probe()
    {
        this(BLOCK_NAME);
    }

    
    /**
     * Constructor, creates a new block with a name.
     * 
     * @param String blockId - Block identifier.
     */
    public Probe(String blockId)
    {
        super(blockId);
        
        initializeBlock();
    }
    
    
    /**
     * Initialize the block.
     */
    protected void initializeBlock()
    {
    	// By default the fixed interval is used, and it starts at 100 time units.
    	_portIntervalSource = false;
    	_pollingInterval = DEFAULT_POLL_INTERVAL;

        // Input
        addInPort(_inSignal = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN));
        // The interval port always exists, but it is read only when _portIntervalSource is true.
        addInPort(new DefaultInPort(IN_POLL_INTERVAL, Port.NUMBER));

        // Output
        addOutPort(new DefaultOutPort(OUT_DATA, new Port.ValueType("DataModel", DataModel.class)));
        
        _autoSave = false;
    }
    
    
    /**
     * Set Capacity of this block.
     * 
     * @param int capacity 
     */
    @Override
    @FactorDescription(name = "Capacity", role = FactorRoleType.CONTINUOUS, type = FactorValueType.INTEGER,
			   valueLevels = {"1", "0x7fffffff"}, defaultValue = "10000")
    public void setCapacity(int capacity)
    {        
    	// Without an experiment a non-positive capacity throws. With one it is logged as severe
    	// and ignored.
    	if (capacity <= 0)
    	{
    		String msg = getResourceString(INVALID_CAPACITY_MSG);
    		if (getExperiment() == null)
    		{
                throw new IllegalArgumentException(msg);    			
    		}
    		else 
    		{
    			getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
    			return;
    		}
    	}

    	// Must explicitly delete the discarded observations, otherwise they get plotted again.
    	if (capacity < _capacity && capacity < _count && _dataModel != null)
    	{
    		int numCurrentObs = _dataModel.getNumObs();
    		if (numCurrentObs > 0)
    		{
    			_dataModel.deleteObs(capacity, _dataModel.getNumObs() - 1);
    		}
    	}
    	_capacity = capacity;
    }
    
    
    /**
     * Set time period between successive polls.
     * 
     * @param double value
     */
    @FactorDescription(name = "PollingInterval", role = FactorRoleType.CONTINUOUS, type = FactorValueType.DOUBLE,
			   valueLevels = {"100.0", "1000.0"}, defaultValue = "100.0")
    public void setPollingInterval(double value)
    {
    	// Without an experiment a non-positive interval throws. With one it is logged as severe
    	// and ignored.
    	if (value <= 0.0)
    	{
    		String msg = getResourceString(INVALID_POLL_INTERVAL_MSG);
    		if (getExperiment() == null)
    		{
                throw new IllegalArgumentException(msg);    			
    		}
    		else 
    		{
    			getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
    			return;
    		}
    	}
        _pollingInterval = value;
    }
    
    
    /**
     * Get time period between successive polls.
     * 
     * @return double polling interval.
     */
    public double getPollingInterval()
    {
        return _pollingInterval;
    }
    
    
    /**
     * Set source of polling interval to be port or fixed value.
     * 
     * @param boolean portIntervalSource.
     */
    public void setPortIntervalSource(boolean portIntervalSource) {
    	_portIntervalSource = portIntervalSource;
    }

    
    /**
     * Return if polling interval is provided by a port.
     * 
     * @return boolean portIntervalSource.
     */
    public boolean getPortIntervalSource() {
    	return _portIntervalSource;
    }

    
    /**
     * Initializes the Blocks ports.
     */
    @Override
    public void init(Experiment experiment)
    {
        super.init(experiment);
        
        // Ports are looked up by name after super.init, so they refer to the ports this block
        // registered in initializeBlock.
        _inIntervalPort = getInPort(IN_POLL_INTERVAL);
        _outData = getOutPort(OUT_DATA);
    }
    
    
    /**
     * Start 
     */
    @Override
    public void start()
    {
    	// The first poll happens one interval after start, not at the start time itself.
    	scheduleNextPoll();
    }
    
    
    /**
     * Creates the data model with a time variable and one variable per attribute.
     */
    @Override
    protected void createDataModel()
    {
    	super.createDataModel();
    	
    	_dataModel.addVars(0, 1, "Numeric Variable");
    	_dataModel.setVarName(0, POLL_TIME);

    	for (int i = 0; i < _attrsInfo.size(); i++)
    	{
    		ModifierAttrInfo attrInfo = (ModifierAttrInfo) _attrsInfo.get(i);
    		// addAttributeToDataModel returns -1 for a null entry, a duplicate column name or an
    		// unknown type. With an experiment, the first failure is logged and the loop stops, so
    		// later attributes get no column.
    		if ((addAttributeToDataModel(attrInfo) < 0))
    		{
    			String msg = getResourceString(INVALID_ATTRIBUTE_INFO_MSG);
    			if (getExperiment() != null)
    			{
    				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
    				return;
    			}
    			else 
    			{
    				throw new IllegalArgumentException(msg);
    			}
    		}
    	}
    }
    
    
    /**
	 * Get all polled attributes.
	 * 
	 * @return Vector of ModifierAttrInfo objects.
	 */
	public Vector getAttributes()
	{
		return _attrsInfo;
	}
	
	
    /**
     * Replace all polled attributes.
     * 
     * @param Vector attrsVector - ModifierAttrInfo objects to add.
     */
    public void setAttributes(Vector attrsVector)
    {
    	// The current attributes are removed first. Passing the vector returned by getAttributes
    	// clears that same vector, so nothing is re-added.
    	deleteAllAttributes();
        
    	if (attrsVector == null || attrsVector.size() < 1)
        {
            return;
        }
        
        for (int i = 0; i < attrsVector.size(); i++)
        {
        	ModifierAttrInfo attrInfo = (ModifierAttrInfo)attrsVector.get(i);         
            // Entries whose port is still set are skipped by addAttribute. deleteAllAttributes
            // clears the ports of the removed entries, so they can be re-added.
            addAttribute(attrInfo);
        }
    }
    
    
    /**
     * Add a new attribute to this modifier. The attribute name must be unique.
     * 
     * @param name - String attribute name.
     * @param type - String attribute type.
     * @return the added attribute, or null if it was not added.
     */
    public ModifierAttrInfo addAttribute(String name, String type)
    {
    	if (name == null)
        {
            return null;
        }
        
        String trimName = name.trim();
        
        if (trimName.length() == 0)
        {
            // No input attribute name is provided.
            return null;
        }
        
        if (!AttributeNameUtilities.validName(trimName))
        {
        	if (getExperiment() != null)
        	{
        		AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
        	}
            return null;
        }
        
        for (int i = 0; i < _attrsInfo.size(); i++)
        {
        	ModifierAttrInfo attrInfo = (ModifierAttrInfo) _attrsInfo.elementAt(i);
            // Names must be unique across attributes and across all in and out ports of this
            // block, including InSignal, InPollInterval and OutData.
            if (trimName.equals(attrInfo.getName()))
            {
            	if (getExperiment() != null)
                {
            		AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
                }
                return null;
            }
        }
        
        if (getInPort(trimName) != null)
        {
        	if (getExperiment() != null)
            {
        		AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        if (getOutPort(trimName) != null)
        {
        	if (getExperiment() != null)
            {
        		AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        Port.ValueType portType;
        Object defValue;
        if ("Number".equals(type))
        {
            portType = Port.NUMBER;
            defValue = new Double(Double.NaN);
        }
        else if ("String".equals(type))
        {
            portType = Port.STRING;
            defValue = "";
        }
        else if ("Object".equals(type))
        {
            portType = Port.USER_OBJECT;
            defValue = null;
        }
        else
        {
        	if (getExperiment() != null)
            {
        		getExperiment().getLogger().log(new SimLogRecord(
        				Level.WARNING,
        				getResourceString(UNKNOWN_ATTRIBUTE_TYPE_MSG, type),
        				this));
            }
            return null;
        }
        
        ModifierAttrInfo attrInfo = new ModifierAttrInfo(trimName, portType.toString(), defValue);
        
        // add new attribute input port
        InPort inport;
        addInPort(inport = new DefaultInPort(trimName, portType));
        attrInfo.addPort(inport);
        
        _attrsInfo.add(attrInfo);

        // fire block change event (1 = ports added)
        Object newPorts[] = { inport };
        // Listeners learn of the new port through event kind 1. The attribute is already in
        // _attrsInfo when they are notified.
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);
        fireBlockChanged(changeEvent);     
        
        return attrInfo;
    }
    
    
    /**
     * Add a new attribute to this modifier. The attribute name must be unique. If an attribute's port 
     * is set then the attribute is not added.
     * 
     * @param ModifierAttrInfo attrInfo - Attribute to add.
     * 
     * @return ModifierAttrInfo
     */
    public ModifierAttrInfo addAttribute(ModifierAttrInfo attrInfo)
    {
    	// A set port means the entry is already attached to a block, so it is refused. The name is
    	// used untrimmed and must be non-null.
    	if (attrInfo.getPort() != null)
    	{
    		return null;
    	}
    	String name = attrInfo.getName();
    	if (name.length() < 1) 
    	{
    		return null;
    	}
    	
        if (!AttributeNameUtilities.validName(name))
        {
        	if (getExperiment() != null)
        	{
        		AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
        	}
            return null;
        }
        
        // Every attribute owns an in port of the same name, so this check also rejects names
        // already used by another attribute, as well as fixed port names such as InSignal.
        if (getInPort(name) != null)
        {
        	if (getExperiment() != null)
            {
        		AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        if (getOutPort(name) != null)
        {
        	if (getExperiment() != null)
            {
        		AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        String type = attrInfo.getType();
        Port.ValueType portType;
        // Type names are matched case-sensitively and must be exactly Number, String or Object.
        if ("Number".equals(type))
        {
            portType = Port.NUMBER;
        }
        else if ("String".equals(type))
        {
            portType = Port.STRING;
        }
        else if ("Object".equals(type))
        {
            portType = Port.USER_OBJECT;
        }
        else
        {
        	if (getExperiment() != null)
            {
        		getExperiment().getLogger().log(new SimLogRecord(
        				Level.WARNING,
        				getResourceString(UNKNOWN_ATTRIBUTE_TYPE_MSG, type),
        				this));
            }
            return null;
        }

        // add new attribute input port
        InPort inport;
        addInPort(inport = new DefaultInPort(name, portType));
        attrInfo.addPort(inport);
        
        _attrsInfo.add(attrInfo);

        // fire block change event (1 = ports added)
        Object newPorts[] = { inport };
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);
        fireBlockChanged(changeEvent);     
        
        return attrInfo;
    }
    
    
    /**
     * Add a new data model variable to this block. The attribute name must be unique. If it is
     * not unique, nothing gets added.
     * 
     * @param ModifierAttrInfo attrInfo - attribute to add.
     * 
     * @return int - index of the added variable.
     */
    private int addAttributeToDataModel(ModifierAttrInfo attrInfo)
    {
    	int newVarIdx = -1;
    	
    	if (attrInfo == null)
    	{
    		return newVarIdx;
    	}

    	String attrName = attrInfo.getName();
    	if (_dataModel.findVarIndex(attrName) >= 0)
    	{
    		return newVarIdx;
    	}
    	
    	String varType;
    	
    	String attrType = attrInfo.getType();
        if ("Number".equals(attrType))
        {
        	varType = "Numeric Variable";
        }
        else if ("String".equals(attrType))
        {
        	varType = "Charater Variable";
        }
        else if ("Object".equals(attrType))
        {
        	varType = "Generic Object Variable";
        }
        else
        {
        	return newVarIdx;
        }
        // New columns are always appended, so column 0 stays the time variable. The stored index
        // is what pollData and updateAttribute use to reach this column.
        newVarIdx = _dataModel.getNumVars();
    	_dataModel.addVars(newVarIdx, 1, varType);
    	_dataModel.setVarName(newVarIdx, attrName);
    	
    	attrInfo.setIndex(newVarIdx);
    	
    	return newVarIdx;
    }
    
    
    /**
     * Update an existing attribute. If the attribute's port is not set then it is added.
     * 
     * @param ModifierAttrInfo attrInfo - attribute to update.
     * 
     * @return boolean true if the attribute was updated, false otherwise.
     */
    public boolean updateAttribute(ModifierAttrInfo attrInfo) throws IllegalStateException
    {
    	if (attrInfo == null)
    	{
    		return false;
    	}
    	
    	ModifierAttrInfo curAttrInfo;
    	
    	// An entry with no port has not been added yet, so updating it adds it instead.
    	if (attrInfo._port == null)
    	{
    		if ((curAttrInfo = addAttribute(attrInfo)) == null)
    		{
    			return false;
    		}
    		
    		return true;
    	}
    	
    	// Without an experiment an update while running throws. With an experiment it is only
    	// logged and the update still goes ahead.
    	if (isActive())
    	{
    		String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(UPDATE_MSG));
    		if (getExperiment() == null)
    		{
    			throw new IllegalStateException(msg);    			
    		}
    		else 
    		{
    			getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
    		}
    	}

    	// The current entry is looked up by id, so a renamed entry is still found.
    	if ((curAttrInfo = findAttribute(attrInfo.getId())) == null)
    	{
    		return false;
    	}

    	// The type cannot change, because the in port and the data model column were created for
    	// the old type.
    	if (!curAttrInfo.getType().equals(attrInfo.getType()))
    	{
    		if (getExperiment() != null)
    		{
    			String msg = getResourceString(CANNOT_CHANGE_TYPE_MSG);
    			getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
    		}
    		return false;
    	}
    	
    	String newName = attrInfo.getName().trim();
        if (!AttributeNameUtilities.validName(newName))
        {
        	if (getExperiment() != null)
        	{
        		AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
        	}
            return false;
        }
        
        String oldName = curAttrInfo.getName();
        if (!oldName.equals(newName))
        {
    		if (findAttribute(newName) != null)
    		{
    			if (getExperiment() != null)
    			{
    				AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
    			}
    			return false;
    		}
            
            if (getInPort(newName) != null)
            {
            	if (getExperiment() != null)
                {
            		AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
                }
                return false;
            }
            
            if (getOutPort(newName) != null)
            {
            	if (getExperiment() != null)
                {
            		AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
                }
                return false;
            }
            
            // change name of existing ModifierAttrInfo
            curAttrInfo.setName(newName);
            // Both the stored entry and the caller's entry get the new name so they stay in step.
            // The port and the column are then renamed to match.
            attrInfo.setName(newName);
            
            // change name of existing InPort 
            attrInfo.getPort().setId(newName);

            // change name of variable in datasetmodel if it is there
            int index;
            // A negative index means no column has been created yet for this attribute, so there
            // is nothing to rename.
            if ((index = attrInfo.getIndex()) >= 0)
            {
            	_dataModel.setVarName(index, newName);
            }
        }
        
    	return true;
    }
    
    
    /**
     * Delete an attribute and its associated port.
     * 
     * @param String name - attribute name.
     * 
     * @return boolean true if the attribute is deleted, false if not. 
     */
    public boolean deleteAttribute(String name)
    {
    	if (isActive())
    	{
    		String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(DELETE_MSG));
    		if (getExperiment() == null)
    		{
    			throw new IllegalStateException(msg);    			
    		}
    		else 
    		{
    			getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
    		}
    	}
    	
        if (name == null)
        {
            return false;
        }
        
        String trimName = name.trim();
        
        if (trimName.length() == 0)
        {
            // No attribute name is provided.
            return false;
        }

        for (int i = 0; i < _attrsInfo.size(); i++)
        {
        	ModifierAttrInfo attrInfo = (ModifierAttrInfo) _attrsInfo.elementAt(i);
            if (trimName.equals(attrInfo.getName()))
            {                
                int index;
                if ((index = attrInfo.getIndex()) >= 0)
                {
                	;
                }
                
                // remove attribute port
                removeInPort(attrInfo._port);
                
                // The entry is removed before listeners are told, so they see the block without
                // this attribute.
                _attrsInfo.remove(attrInfo);
                
                // fire block change event (2 = ports deleted)
                Object delPorts[] = { attrInfo._port };
                BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delPorts);
                fireBlockChanged(changeEvent);        
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Delete a polled attribute and its input port.
     * 
     * @param ModifierAttrInfo attrInfo.
     * 
     * @return boolean true if the input is deleted, false if not. 
     */
    public boolean deleteAttribute(ModifierAttrInfo attrInfo)
    {
    	if (isActive())
    	{
    		String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(DELETE_MSG));
    		if (getExperiment() == null)
    		{
    			throw new IllegalStateException(msg);    			
    		}
    		else 
    		{
    			getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
    		}
    	}
    	
    	if (attrInfo == null) 
    	{
    		return false;
    	}
        
    	ModifierAttrInfo curAttrInfo = findAttribute(attrInfo.getId());
    	if (curAttrInfo == null)
    	{
    		return false;
    	}
    	
        int index;
        if ((index = attrInfo.getIndex()) >= 0)
        {
        	;
        }

        // remove attribute port
        removeInPort(curAttrInfo._port);
        
        // The entry is looked up by id and the stored instance is removed, so it is removed even
        // if the caller's copy has a different name.
        _attrsInfo.remove(curAttrInfo);

        // fire block change event (2 = ports deleted)
        InPort inport = curAttrInfo._port;
        Object delPorts[] = { inport };
        BlockChangeEvent changeEvent = new BlockChangeEvent(this,
        		2, delPorts);
        fireBlockChanged(changeEvent);

        // The port is cleared only after the event, so listeners still see it. Once cleared, the
        // same entry can be passed to addAttribute again.
        curAttrInfo._port = null;
        
        return true;
    }
    
    
    /**
     * Delete all attributes.
     */
    public void deleteAllAttributes()
    {
        // All ports go out in one event of kind 2. The event is fired even when there are no
        // attributes, with an empty array.
        Object delports[] = new Object[_attrsInfo.size()];
        
        for (int i = 0; i < _attrsInfo.size(); i++) 
        {
        	ModifierAttrInfo attrInfo = (ModifierAttrInfo) _attrsInfo.elementAt(i);
        	
            InPort inport = attrInfo._port;
            delports[i] = inport;
            removeInPort(inport);
            
            // Clearing the port lets setAttributes re-add these same entries.
            attrInfo._port = null;
        }
        
        // fire block change event (2 = ports deleted)
        BlockChangeEvent changeEvent = new BlockChangeEvent(this,
        		2, delports);
        fireBlockChanged(changeEvent);
        
        _attrsInfo.clear();
    }
    
    
    /**
     * Find the ModifierAttrInfo of the given attribute.
     * 
     * @param String attrName.
     * 
     * @return ModifierAttrInfo
     */
    protected ModifierAttrInfo findAttribute(String attrName)
    {
        // attrName must be non-null. An empty name never matches.
        if (attrName.length() < 1)
        {
            return null;
        }

        for (int i = 0; i < _attrsInfo.size(); i++)
        {
        	ModifierAttrInfo attrInfo = (ModifierAttrInfo) _attrsInfo.elementAt(i);
            if (attrName.equals(attrInfo.getName()))
            {
                return attrInfo;
            }
        }
        
        return null;
    }
    
    
    /**
     * Find the ModifierAttrInfo of the specified attribute.
     * 
     * @param int attrId.
     * 
     * @return ModifierAttrInfo
     */
    protected ModifierAttrInfo findAttribute(int attrId)
    {
        // Negative ids never match any attribute.
        if (attrId < 0)
        {
            return null;
        }

        for (int i = 0; i < _attrsInfo.size(); i++)
        {
        	ModifierAttrInfo attrInfo = (ModifierAttrInfo) _attrsInfo.elementAt(i);
            if (attrId == attrInfo.getId())
            {
                return attrInfo;
            }
        }
        
        return null;
    }
    
    
    /**
     * Records the current time and attribute values as an observation. Once the
     * capacity is reached, the oldest observations are overwritten.
     */
    protected void pollData()
    {
    	// The warning fires only on the poll where _count equals capacity, so it is logged once,
    	// at the first overwrite, not on every later one.
    	if (_count == getCapacity()) {
            String logMsg = getResourceString(EXCEEDED_CAPACITY_MSG);
            if (getExperiment() != null) {
            	getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, logMsg, this));
            }
    	}
    	
    	// Ring-buffer slot for this poll. While fewer than capacity polls have run, rows fill in
    	// order; after that, the oldest row is overwritten. With capacity 3, polls 0,1,2 write
    	// rows 0,1,2, poll 3 writes row 0 and poll 4 writes row 1.
    	int obsIndex = (_count < getCapacity() ? _count : _count % getCapacity());
    	
    	// Rows are added one at a time, at the end, only when the slot does not exist yet. An
    	// existing row is reused, and its selection is cleared so an overwritten observation does
    	// not stay shown as selected.
    	if (!(obsIndex < _dataModel.getNumObs()))
    	{
    		obsIndex = _dataModel.getNumObs();
    		_dataModel.addObs(obsIndex, 1);
    	}
    	else 
    	{
    		SgObsSelection prop = (SgObsSelection) (Object) _dataModel.getObsPropertyModel("Obs Selection");
    		if (prop.isSelected(obsIndex))
    		{
    			prop.clear(obsIndex);
    		}
    	}
    	
    	// _count counts every poll ever made, including overwritten ones, so it can exceed
    	// capacity. setCapacity compares against it.
    	_count++;

    	// write log trace message.
        if (getExperiment().getTracer().isEnabled())
        {
            getExperiment().getTracer().trace(this, getResourceString(POLLING_DATA_MSG), null);
        }

        double currentTime = getExperiment().getCurrentTime();
        
    	// set value of variable.
        _dataModel.setValue(0, obsIndex, currentTime);
        
        // pull the attribute values
        for (int i = 0; i < _attrsInfo.size(); i++)
        {
        	ModifierAttrInfo attrInfo = (ModifierAttrInfo) _attrsInfo.get(i);
            
            String attrName;
            if ((attrName = attrInfo.getName()) != null)
            {
                // Get the port for input signal.
                InPort port;
            	if ((port = attrInfo._port) != null)
                {
            		Object value;
            		
            		// An unconnected or empty port records the attribute's default instead.
            		// addAttribute(String, String) sets that default to NaN for Number, "" for
            		// String and null for Object.
            		if ((value = port.pull()) == null)
            		{
            			value = attrInfo.getDefaultValue();
            		}
            		
            		// Column 0 holds the poll time. The attribute's column comes from the index
            		// stored by addAttributeToDataModel.
            		int index = attrInfo.getIndex();
            		if (index > 0 && _dataModel.findVarIndex(attrName) == index)
            		{
            			_dataModel.setValue(index, obsIndex, value);
            		}
                }                
            }
        }
    }
    
    
	/**
	 * Handle OutData Message.
	 * 
	 * @param Message msg
	 */
    public void onOutData(Message msg)
    {
    	_outData.setValue(_dataModel);
    }
    
    
    /**
     * Handle InSignal Message; polls the data when a true signal is pushed.
     */
    @PortMessageHandler(portNames = { IN_SIGNAL })
    public void onInSignal(Message msg)
    {
        // A null message is treated as a push.
        if (msg == null || "push".equals(msg.getType()))
        {
            // "push" message
        	Object value = _inSignal.getValue();   
            // Only a null or Boolean.FALSE value is ignored; any other value, even a non-Boolean
            // one, triggers a poll.
            if (value == null || Boolean.FALSE.equals(value))
            {
                return;
            }
            
            // do polling.
            pollData();
        }
        else if (msg != null && "want_to_push".equals(msg.getType()))
        {
            // "want to push" message
            msg.setReturnType("need_to_pull");
        }
    }

    
    /**
     * Indicates whether the experiment is active, i.e. its scheduler is running or paused.
     * 
     * @return boolean 
     */
    public boolean isActive() 
    {
        Experiment exp = getExperiment();
        if (exp == null)
        {
            return false;
        }
        
        Scheduler sched = exp.getScheduler();
        if (sched == null)
        {
            return false;
        }
        
        // A paused scheduler counts as active, so attribute changes are also refused or logged
        // while paused.
        if (sched.isRunning() || sched.isPaused())
        {
            return true;
        }
        
        return false;
    }
    
    
	public boolean getAutomaticSave()
	{
		return _autoSave;
	}

	
	public void setAutomaticSave(boolean autoSave)
	{
		_autoSave = autoSave;
	}

	/**
	 * Tells the DataCollectorBlock to save its data file to the specified file.
	 * 
	 * @param file File to save to.
	 * 
	 * @throws IOException
	 */
	public void saveFile(File file) throws IOException
	{
		BlockUtilities.saveDatasetFile(this, _dataModel, file);
	}
    
    
    /**
     * Extracts the extension of the saved dataset file.
     * 
     * @param file
     * 
     * @return String Extension of the file.
     */
    private String getFileExtension(File file)
    {
    	String ext = null;
    	String fname = file.getName();
    	int i = fname.lastIndexOf('.');
    	
    	// Returns null when there is no dot, when the only dot is first (a hidden-style name) or
    	// when the name ends in a dot. "Obs.CSV" gives "csv".
    	if (i > 0 &&  i < fname.length() - 1)
    	{
    		// Get the extension, converted to lower case.
    		ext = fname.substring(i + 1).toLowerCase();
    	}
    	return ext;
    }
    
    
    /**
     * Schedules the next poll event, using either the fixed polling interval or the
     * value pulled from the InPollInterval port.
     */
    protected void scheduleNextPoll()
    {
    	double delay;
    	double pollTime;
    	
    	// The port interval is pulled fresh for every poll, so it can change during the run. The
    	// fixed interval is used otherwise.
    	if (_portIntervalSource)
    	{
        	// get the interval from the port
        	Number value = (Number)_inIntervalPort.pull();
        	if (value == null)
        	{
        		String msg = getResourceString(POLL_INTERVAL_PORT_NOT_CONNECTED_MSG);
        		if (getExperiment() != null)
        		{
        			getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
        		}
        		else 
        		{
        			throw new IllegalStateException(msg);
        		}
        		// With no interval on the port, nothing is scheduled, so periodic polling stops
        		// for the rest of the run.
        		return;
        	}
        	
        	delay = value.doubleValue();
        	// A non-positive port interval throws without an experiment. With one it is logged as
        	// severe and nothing is scheduled.
        	if (delay <= 0.0)
        	{
        		String msg = getResourceString(INVALID_POLL_INTERVAL_MSG);
        		if (getExperiment() == null)
        		{
        			throw new IllegalStateException(msg);
        		}
        		else 
        		{
        			getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
        			return;
        		}
        	}
    	}
    	else
    	{
    		delay = _pollingInterval;
    	}

    	// add this event to schedule the very next poll if it does not go beyond
    	// experiment endtime.
    	if ((pollTime = getExperiment().getCurrentTime() + delay) <= getExperiment().getEndTime())
    	{
	    	ProbePoll nextPoll = new ProbePoll();
	    	nextPoll.setTag(this);
	        getExperiment().getScheduler().schedule(nextPoll, delay);
    	}
    }
    

    /**
     * Event that schedules the following poll and then polls the data.
     */
    class ProbePoll extends SimEvent
    {
    	@Override
    	public void actions()
    	{
    		// The next poll is queued, and the port interval pulled, before this poll records its
    		// observation. Each interval is therefore measured from this poll's time.
    		scheduleNextPoll();
    		pollData();
    	}
    }
    
    
    private Vector _attrsInfo = new Vector();     // ModifierAttrInfo objects.
	
    private double _pollingInterval;              // Polling interval, time units between successive polls.
    private boolean _portIntervalSource;          // True if the polling interval source is a port, else
                                                  // polling interval is a fixed value.
	
	private boolean _autoSave;
	
	// Ports
	protected transient InPort _inSignal;               // Input: Signal for polling the data.
	protected OutPort _outData;                         // Output: DataModel inclusive of data that was polled.
    protected InPort _inIntervalPort;
}
