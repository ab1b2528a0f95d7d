/*
 * Records a time series into a data model during a discrete-event run. Each poll writes the
 * current simulation time into column 0, and the value pulled from each attribute input port into
 * that attribute's column. Polls come from ProbePoll events, which start() schedules and each
 * event reschedules, or from a truthy push on the InSignal port. The add, update and delete
 * methods keep _attrsInfo, the block's input ports and block change listeners in step, and
 * createDataModel turns the attribute list into columns. Once the poll count reaches the capacity,
 * rows are overwritten in ring order.
 */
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
 * The Accumulative base supplies _dataModel, _count and _capacity, which the polling and capacity
 * code here reads and changes directly.
 */
public class Probe extends DataCollectorBlock.Accumulative implements BlockChangeSource {

    public static final String BLOCK_NAME = "Probe";

    /**
     * Holds ModifierAttrInfo entries in the order they were added; createDataModel appends their
     * columns in this same order after the Time column.
     */
    private Vector _attrsInfo = new Vector();

    /**
     * DEFAULT_POLL_INTERVAL is the default polling interval of class Probe.
     * The default value of DEFAULT_POLL_INTERVAL is 100.0.
     */
    public static final double DEFAULT_POLL_INTERVAL = 100;
    /**
     * Fixed delay between scheduled polls, used only while _portIntervalSource is false.
     */
    private double _pollingInterval;
    /**
     * When true, each next-poll delay is pulled from the InPollInterval port instead of
     * _pollingInterval.
     */
    private boolean _portIntervalSource;

    private boolean _autoSave;

    public static final String POLL_TIME = "Time";

    public static final String IN_SIGNAL = "InSignal",
                               OUT_DATA = "OutData",
                               IN_POLL_INTERVAL = "InPollInterval";

    /** local message keys */
    private final static String NO_DATAMODEL_MSG = "no.datamodel.log.txt",
                                FILE_EXISTS_MSG = "file.already.exists.log.txt",
                                INVALID_CAPACITY_MSG = "capacity.must.be.positive.log.txt",
                                INVALID_POLL_INTERVAL_MSG = "poll.interval.must.be.positive.log.txt",
                                UNKNOWN_ATTRIBUTE_TYPE_MSG = "unknown.attribute.type.log.txt",
                                INVALID_ATTRIBUTE_INFO_MSG = "invalid.attribute.info.log.txt",
                                MUST_BE_INACTIVE_MSG = "must.be.inactive.log.txt",
                                UPDATE_MSG = "update.log.txt",
                                DELETE_MSG = "delete.log.txt",
                                CANNOT_CHANGE_TYPE_MSG = "cannot.change.type.log.txt",
                                POLL_INTERVAL_PORT_NOT_CONNECTED_MSG = "poll.interval.port.not.connected.log.txt",
                                EXCEEDED_CAPACITY_MSG = "exceeded.capacity.log.txt";

    /** trace key */
    public static final String POLLING_DATA_MSG = "polling.data.trace.txt";

    /**
     * Bound in initializeBlock, so it is usable before init runs, unlike _outData and
     * _inIntervalPort.
     */
    protected transient InPort _inSignal;
    protected OutPort _outData;

    /**
     * Looked up by name in init, so scheduleNextPoll needs init to have run before it reads the
     * port.
     */
    protected InPort _inIntervalPort;

    public Probe() {
        this(BLOCK_NAME);
    }

    public Probe(String name) {
        super(name);
        initializeBlock();
    }

    /**
     * Called from the constructor; it sets up the three fixed ports that every probe has, before
     * any attribute ports are added.
     */
    protected void initializeBlock() {
        _portIntervalSource = false;
        _pollingInterval = DEFAULT_POLL_INTERVAL;
        // add input ports
        addInPort(_inSignal = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN));
        addInPort(new DefaultInPort(IN_POLL_INTERVAL, Port.NUMBER));
        // add output ports
        addOutPort(new DefaultOutPort(OUT_DATA, new Port.ValueType("DataModel", DataModel.class) ));
        // default properties
        _autoSave = false;
    }

    /**
     * Rejects a non-positive capacity, throwing when there is no experiment and otherwise logging
     * and keeping the old value. When shrinking below both the old capacity and the number of
     * polls taken, rows from the new capacity to the last row are deleted. For example, with
     * capacity 10, 15 polls and a new capacity of 4, rows 4 onward are removed and rows 0 to 3
     * stay.
     */
    @Override
    @FactorDescription(
        name = "Capacity",
        role = FactorRoleType.CONTINUOUS,
        type = FactorValueType.INTEGER,
        valueLevels = {"1", "0x7fffffff"},
        defaultValue = "10000"
    )
    public void setCapacity(int c) {
        if (c <= 0) {
            String msg = getResourceString(INVALID_CAPACITY_MSG);
            if (getExperiment() == null) {
                throw new IllegalArgumentException(msg);
            } else {
                getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
                return;
            }
        }

        if (c < _capacity && c < _count && _dataModel != null) {
            // need to delete any extras that would otherwise get discarded when
            // we filled and wrapped...
            int numCurrentObs = _dataModel.getNumObs();
            if (numCurrentObs > 0) {
                _dataModel.deleteObs(c, _dataModel.getNumObs()-1);
            }
        }

        _capacity = c;
    }

    /**
     * Sets the simulation time between two polls.
     * This property is visible for design. The default value is 100.0.
     * @param value double
     */
    @FactorDescription(
        name = "PollingInterval",
        role = FactorRoleType.CONTINUOUS,
        type = FactorValueType.DOUBLE,
        valueLevels = {"100.0", "1000.0"},
        defaultValue = "100.0"
    )
    public void setPollingInterval(double value) {
        // A zero or negative interval is refused in the same way as a bad capacity: it throws
        // without an experiment, and otherwise it is logged and the interval is left unchanged.
        if ( value <= 0) {
            String msg = getResourceString(INVALID_POLL_INTERVAL_MSG);
            if (getExperiment() == null) {
                throw new IllegalArgumentException(msg);
            } else {
                getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
                return;
            }
        }
        _pollingInterval = value;
    }

    /**
     * Returns the configured fixed interval even when polling actually takes its interval from the
     * port.
     */
    public double getPollingInterval() {
        return _pollingInterval;
    }

    public void setPortIntervalSource(boolean b) {
        _portIntervalSource = b;
    }

    public boolean getPortIntervalSource() {
        return _portIntervalSource;
    }

    @Override
    public void init(Experiment experiment) {
        super.init(experiment);

        // Ports are fetched by name after the base init, so these fields point at the ports that
        // exist at run time.
        _inIntervalPort = getInPort( IN_POLL_INTERVAL );

        _outData = getOutPort( OUT_DATA );
    }

    /**
     * Only the first poll is scheduled here; each ProbePoll then schedules the one after it.
     */
    @Override
    public void start(){
        // schedule the initial poll
        scheduleNextPoll();
    }

    /** DataModel functions begin here */
    @Override
    protected void createDataModel() {
        // The base creates the data model first; the Time column is then inserted at index 0. This
        // is why attribute columns start at index 1 and pollData skips index 0.
        super.createDataModel();

        // add the Time variable (required)
        _dataModel.addVars(0, 1, "Numeric Variable");
        _dataModel.setVarName(0, POLL_TIME);


        // On the first attribute that cannot become a column, the error is logged or thrown and
        // the loop stops, so the remaining attributes get no column.
        for (int i=0; i<_attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = (ModifierAttrInfo)_attrsInfo.get(i);
            if (addAttributeToDataModel(attrInfo)<0) {
                // get to here, something is wrong with the attrInfo
                String msg = getResourceString(INVALID_ATTRIBUTE_INFO_MSG);
                if (getExperiment() != null) {
                    getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
                } else {
                    throw new IllegalArgumentException(msg);
                }
                return;
            }
        }
    }
    /** DataModel Functions end here */

    /** Attributes Programming Functions begin here */
    public Vector getAttributes() {
        // Returns the live list, not a copy, so changes made by callers affect the block directly.
        return _attrsInfo;
    }

    public void setAttributes(Vector attrsVector) {
        // A copy is taken first, since the given vector may be this block's own attribute list.
        if (attrsVector != null) {
            attrsVector = new Vector(attrsVector);
        }
        // Deleting first unbinds every existing info from its port. This lets the same info
        // objects pass the "already has a port" check in addAttribute(ModifierAttrInfo) when they
        // are re-added below.
        deleteAllAttributes();

        if (attrsVector == null || attrsVector.size()<1) {
            return;
        }

        for (int i=0; i<attrsVector.size(); i++) {
            ModifierAttrInfo attrInfo = (ModifierAttrInfo)attrsVector.get(i);
            addAttribute(attrInfo);
        }
    }

    /**
     * Returns null on any rejection: a null or blank name, an invalid name, a name already used by
     * an attribute, in port or out port, or a type other than "Number", "String" or "Object". On
     * success it creates and binds a new input port and fires a change event with code 1.
     */
    public ModifierAttrInfo addAttribute(String name, String type) {
        // validate name
        if (name == null) {
            return null;
        }
        String trimName = name.trim();
        if (trimName.length() == 0) {
            return null;
        }
        // name must be valid
        if (!AttributeNameUtilities.validName(trimName)) {
            if (getExperiment() != null) {
                AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }
        // must be unique name
        for(int i=0; i<_attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = (ModifierAttrInfo)_attrsInfo.get(i);
            if(trimName.equals(attrInfo.getName())) {
                if (getExperiment() != null) {
                    AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
                }
                return null;
            }
        }
        if(getInPort(trimName)!=null){
            if (getExperiment() != null) {
                AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }
        if(getOutPort(trimName)!=null){
            if (getExperiment() != null) {
                AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        // figure out port type
        Port.ValueType portType;
        Object defValue;
        // Each type also fixes the default used when a pull yields null: NaN for numbers, an empty
        // string for strings, and null for objects.
        if ("Number".equals(type)) {
            portType = Port.NUMBER;
            defValue = new Double(Double.NaN);
        } else if ("String".equals(type)) {
            portType = Port.STRING;
            defValue = "";
        } else if ("Object".equals(type)) {
            portType = Port.USER_OBJECT;
            defValue = null;
        } else {
            if(getExperiment()!=null){
                getExperiment().getLogger().log( new SimLogRecord(Level.WARNING, getResourceString( UNKNOWN_ATTRIBUTE_TYPE_MSG, type ), this ) );
            }
            return null;
        }

        // we now have a valid name and a valid value for type
        ModifierAttrInfo attrInfo = new ModifierAttrInfo(trimName, portType.toString(), defValue);

        // add corresponding port
        InPort inport = new DefaultInPort( trimName, portType );
        addInPort( inport );
        // packup ModifierAttrInfo
        attrInfo.assignPort(inport);
        _attrsInfo.add(attrInfo);

        // fire block changed event
        Object[] newPorts = {inport};
        // Code 1 marks added ports; the delete methods use code 2 with the removed ports.
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);
        fireBlockChanged(changeEvent);

        return attrInfo;
    }

    /**
     * Re-adds an existing info, such as one kept by setAttributes. An info still bound to a port
     * is refused, so the same info cannot be added twice. The attribute list is not searched for
     * duplicate names, but every attribute owns an in port of its own name, so the in-port check
     * below catches them. Unlike the other overload, this one keeps the info's own default value.
     */
    public ModifierAttrInfo addAttribute(ModifierAttrInfo attrInfo) {
        // already have a port?
        if (attrInfo.getPort() != null) {
            return null;
        }

        // make sure the name is valid...
        String name = attrInfo.getName();
        // The name is checked untrimmed here, unlike in addAttribute(String, String).
        if (name.length() < 1) {
            return null;
        }

        // name must be valid
        if (!AttributeNameUtilities.validName(name)) {
            if (getExperiment() != null) {
                AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        if(getInPort(name)!=null){
            if (getExperiment() != null) {
                AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }
        if(getOutPort(name)!=null){
            if (getExperiment() != null) {
                AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
            }
            return null;
        }

        // we have a reasonable Attribute, now validate the type... check the type...
        Port.ValueType portType;
        String type = attrInfo.getType();
        if ("Number".equals(type)) {
            portType = Port.NUMBER;
        } else if ("String".equals(type)) {
            portType = Port.STRING;
        } else if ("Object".equals(type)) {
            portType = Port.USER_OBJECT;
        } else {
            if(getExperiment()!=null){
                getExperiment().getLogger().log( new SimLogRecord(Level.WARNING, getResourceString( UNKNOWN_ATTRIBUTE_TYPE_MSG, type ), this ) );
            }
            return null;
        }

        // we now have a valid name and a valid value for type
        // add corresponding port
        InPort inport = new DefaultInPort( name, portType );
        addInPort( inport );

        // remember ModifierAttrInfo
        attrInfo.assignPort(inport);
        _attrsInfo.add(attrInfo);

        // fire block changed event
        Object[] newPorts = {inport};
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);
        fireBlockChanged(changeEvent);

        return attrInfo;
    }

    /**
     * Appends a data model column for one attribute and records its column index on the info. It
     * returns -1 for a null info, for a name that is already a column (an attribute named "Time"
     * clashes with column 0), or for an unknown type. For example, with Time and two attributes
     * already present, the next column index is 3.
     */
    private int addAttributeToDataModel(ModifierAttrInfo attrInfo) {
        // validate it as best as we can...
        int newVarIdx = -1;
        if (attrInfo == null) {
            return newVarIdx;
        }

        // dont conflict with current variable names
        String attrName = attrInfo.getName();
        if (_dataModel.findVarIndex(attrName) >= 0) {
            return newVarIdx;
        }

        // get the data model variable type
        String varType;
        String attrType = attrInfo.getType();
        if ("Number".equals(attrType)) {
            varType = "Numeric Variable";
        } else if ("String".equals(attrType)) {
            varType = "Charater Variable";
        } else if ("Object".equals(attrType)) {
            varType = "Generic Object Variable";
        } else {
            return newVarIdx;
        }

        // we have a reasonable name/type... insert the variable
        newVarIdx = _dataModel.getNumVars();
        _dataModel.addVars(newVarIdx, 1, varType);
        _dataModel.setVarName(newVarIdx, attrName);

        // remember the data model index
        attrInfo.setIndex(newVarIdx);

        return newVarIdx;
    }

	/**
	 * An info without a port is treated as new and delegated to addAttribute. Otherwise the
	 * existing attribute is located by id, and only a rename is applied. A type change is refused
	 * with a warning, and the new name must be valid and unused by other attributes and ports.
	 */
	public boolean updateAttribute(ModifierAttrInfo attrInfo) throws IllegalStateException {
        // null update
        if (attrInfo == null) {
            return false;
        }

        if (attrInfo.getPort()==null) {
            ModifierAttrInfo curAttrInfo;
            if ((curAttrInfo = addAttribute(attrInfo))==null) {
                return false;
            }
            return true;
        }

        // make sure the simulation is not running
        if(isActive()){
            String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(UPDATE_MSG) );
            if(getExperiment()==null) {
                throw new IllegalStateException( msg );
            } else {
                getExperiment().getLogger().log( new SimLogRecord( Level.SEVERE, msg, this ) );
            }
        }

    	// find the current attribute info for this attrInfo's id
        ModifierAttrInfo curAttrInfo;
        if ((curAttrInfo = findAttribute(attrInfo.getId()))==null) {
            return false;
        }

        // check if the type change
        if (!curAttrInfo.getType().equals(attrInfo.getType())) {
            if (getExperiment() != null) {
                String msg = getResourceString(CANNOT_CHANGE_TYPE_MSG);
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
            }
            return false;
        }

        // validate the name
        String newName = attrInfo.getName().trim();
        if (!AttributeNameUtilities.validName(newName)) {
            if (getExperiment() != null) {
                AttributeNameUtilities.logInvalidNameMessage(getExperiment().getLogger(), this);
            }
            return false;
        }
        // The name on the stored info, the caller's info, the port id and the data model column
        // are all renamed together. This keeps pollData's check that the column named after the
        // attribute sits at its recorded index.
        String oldName = curAttrInfo.getName();
        if (!oldName.equals(newName)) {
            if (findAttribute(newName)!=null){
                if (getExperiment() != null) {
                    AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
                }
                return false;
            }
            if(getInPort(newName)!=null){
                if (getExperiment() != null) {
                    AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
                }
                return false;
            }
            if(getOutPort(newName)!=null){
                if (getExperiment() != null) {
                    AttributeNameUtilities.logNonUniqueNameMessage(getExperiment().getLogger(), this);
                }
                return false;
            }
            // update the new name
            curAttrInfo.setName(newName);
            attrInfo.setName(newName);
            attrInfo.getPort().setId(newName);
            int index;
            if ((index=attrInfo.getIndex())>=0) {
                _dataModel.setVarName(index, newName);
            }
        }
        // done with the update
        return true;
    }

    /**
     * Removes the first attribute whose name matches the trimmed argument, dropping its port and
     * firing a change event with code 2. It returns false for a null, blank or unknown name.
     */
    public boolean deleteAttribute(String name) {
        if(isActive()){
            String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(DELETE_MSG) );
            if(getExperiment()==null) {
                throw new IllegalStateException( msg );
            } else {
                getExperiment().getLogger().log( new SimLogRecord( Level.SEVERE, msg, this ) );
            }
        }
        // check name...
        if (name == null) {
            return false;
        }
        String trimName = name.trim();
        if (trimName.length() == 0) {
            return false;
        }
        for(int i=0; i<_attrsInfo.size(); i++){
            ModifierAttrInfo attrInfo = (ModifierAttrInfo)_attrsInfo.get(i);
            if(trimName.equals(attrInfo.getName())){
                // remove from data model...
                int index;
                if ((index=attrInfo.getIndex())>=0) {
                }
                // final remove...
                removeInPort( attrInfo.getPort() );
                _attrsInfo.remove( attrInfo );
                // fire block changed event
                Object[] delPorts = { attrInfo.getPort() };
                BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delPorts);
                fireBlockChanged(changeEvent);
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by id rather than by name, so a caller's copy whose name has changed still finds the
     * stored attribute. After removal the stored info is unbound from its port, so it can be added
     * again later.
     */
    public boolean deleteAttribute(ModifierAttrInfo attrInfo) {
        if(isActive()){
            String msg = getResourceString(MUST_BE_INACTIVE_MSG, getResourceString(DELETE_MSG) );
            if(getExperiment()==null) {
                throw new IllegalStateException( msg );
            } else {
                getExperiment().getLogger().log( new SimLogRecord( Level.SEVERE, msg, this ) );
            }
        }

        if (attrInfo == null) {
            return false;
        }

        // find the info of this attribute...
        ModifierAttrInfo curAttrInfo = findAttribute(attrInfo.getId());
        if (curAttrInfo==null) {
            return false;
        }

        // remove from data model...
        int index;
        if ((index=attrInfo.getIndex())>=0) {
        }

        // final remove...
        removeInPort( curAttrInfo.getPort() );
        _attrsInfo.remove( curAttrInfo );

        // fire block changed event
        InPort inport = curAttrInfo.getPort();
        Object[] delPorts = { inport };
        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delPorts);
        fireBlockChanged(changeEvent);

        // remove old binding
        curAttrInfo.assignPort(null);

        return true;
    }

    /**
     * One change event with code 2 carries every removed port. The event is fired before the list
     * is cleared; with no attributes it carries an empty array.
     */
    public void deleteAllAttributes(){
        Object[] delports = new Object[_attrsInfo.size()];
        for (int i=0; i<_attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = (ModifierAttrInfo)_attrsInfo.get(i);
            InPort inport = attrInfo.getPort();
            delports[i] = inport;
            removeInPort(inport);
            attrInfo.assignPort(null);
        }

        BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delports);
        fireBlockChanged(changeEvent);

        // clear Vector object
        _attrsInfo.clear();
    }

    /**
     * Performs an exact, case-sensitive linear search that returns the first match; an empty name
     * matches nothing.
     */
    protected ModifierAttrInfo findAttribute(String attrName) {
        // check name...
        if (attrName.length() < 1) {
            return null;
        }

        for (int i=0; i<_attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = (ModifierAttrInfo)_attrsInfo.get(i);
            if (attrName.equals(attrInfo.getName())) {
                return attrInfo;
            }
        }
        return null;
    }

    /**
     * Negative ids are treated as "no attribute" and return null without searching.
     */
    protected ModifierAttrInfo findAttribute(int attrId) {
        // check id...
        if (attrId < 0) {
            return null;
        }

        for (int i=0; i<_attrsInfo.size(); i++) {
            ModifierAttrInfo attrInfo = (ModifierAttrInfo)_attrsInfo.get(i);
            if (attrId == attrInfo.getId()) {
                return attrInfo;
            }
        }
        return null;
    }
    /** Attributes Programming Functions end here */

    /** here're the polling functions */
    protected void pollData() {
        // Logs a warning at the exact poll that first wraps around. This happens once for a given
        // capacity, because _count keeps growing past it.
        if (_count == getCapacity()) {
            String logMsg = getResourceString(EXCEEDED_CAPACITY_MSG);
            if (getExperiment() != null) {
                getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, logMsg, this));
            }
        }
        //pull data value from each port and assign into datamodel
        int obsIndex = _count < getCapacity() ? _count : _count % getCapacity();
        // A row that does not exist yet, including rows deleted by a capacity shrink, is appended
        // at the end. A reused row has its selection cleared instead, so the stale selection state
        // does not carry over to the new values.
        if (obsIndex >= _dataModel.getNumObs()) {
            obsIndex = _dataModel.getNumObs();
            _dataModel.addObs(obsIndex, 1);
        } else {
            SgObsSelection prop = (SgObsSelection) _dataModel.getObsPropertyModel("Obs Selection"); // UI info
            if (prop.isSelected(obsIndex))  {
                prop.clear(obsIndex);
            }
        }

        // The count is raised before the values are written, so traces and later polls see this
        // poll as already taken.
        _count++;
        if(getExperiment().getTracer().isEnabled()){
            getExperiment().getTracer().trace(this, getResourceString(POLLING_DATA_MSG), null);
        }

        // get and set the current time
        double currentTime = getExperiment().getCurrentTime();
        _dataModel.setValue( 0, obsIndex, currentTime );

        // manually pull the input ports and set them in the data model
        for(int i=0; i<_attrsInfo.size(); i++){
            ModifierAttrInfo attrInfo = (ModifierAttrInfo)_attrsInfo.get(i);
            String attrName;
            InPort port;
            if( (attrName = attrInfo.getName())!=null &&
                    (port = attrInfo.getPort())!=null ){
                Object value;
                // A null pull falls back to the attribute's default value rather than leaving the
                // cell unset.
                if ((value = port.pull())==null) {
                    value = attrInfo.getDefaultValue();
                }
                int index = attrInfo.getIndex();
                // Index 0 is Time and -1 means "no column". The name check ensures the column at
                // that index still belongs to this attribute before writing.
                if (index > 0 && _dataModel.findVarIndex(attrName) == index) {
                    _dataModel.setValue( index, obsIndex, value );
                }
            }
        }
    }

    /** here're the port functions */
    public void onOutData(Message msg){
        // Answers a request on OutData with the probe's current data model.
        _outData.setValue(_dataModel);
    }

    @PortMessageHandler(portNames = {IN_SIGNAL})
    public void onInSignal(Message msg){
        // A bare push arrives with no message, so null is handled the same as a "push" message.
        // Any value except null and Boolean.FALSE triggers a poll.
        if (msg == null /* just plain push does not send a message object! */
			|| "push".equals(msg.getType())) {
            Object value = _inSignal.getValue();
            if (value != null && !Boolean.FALSE.equals(value)) {
                pollData();
            }
        } else if (msg != null && "want_to_push".equals(msg.getType())){
            // A "want_to_push" request is answered with "need_to_pull", telling the sender to
            // leave the value for this block to pull.
            msg.setReturnType("need_to_pull");
        }
    }

    /** scheduled events begin here */
    class ProbePoll extends SimEvent{
        /**
         * The next poll is scheduled before this one records its data. The interval port is
         * therefore pulled at the same simulation time as the attribute ports.
         */
        @Override
        public void actions(){
            scheduleNextPoll();
            Probe.this.pollData();
        }
    }
    /** scheduled events end here */

    public boolean isActive(){
        // Reports true only while an experiment's scheduler is running or paused. Without an
        // experiment or scheduler the block counts as inactive, so edits to attributes are
        // allowed.
        Experiment exp=getExperiment();
        if(exp==null)
            return false;
        Scheduler sched=exp.getScheduler();
        if(sched==null)
            return false;
        if(sched.isRunning() || sched.isPaused())
            return true;
        return false;
    }

    @Override
    public boolean getAutomaticSave() {
        // Only stores the flag; this class does not itself save anything based on it.
        return _autoSave;
    }

    @Override
    public void setAutomaticSave(boolean b) {
        _autoSave = b;
    }

    @Override
    public void saveFile(File f) throws IOException {
        // Writing the data set file is delegated to BlockUtilities, which receives this block and
        // the current data model.
        BlockUtilities.saveDatasetFile( this, _dataModel, f );
    }

    /**
     * Returns the lowercase text after the last dot, or null when there is no dot or the dot is
     * the first or last character. For example, "run.CSV" gives "csv", while ".data" and "run."
     * give null.
     */
    private String getFileExtension(File f) {
        String ext = null;
        String fname = f.getName();
        int i = fname.lastIndexOf('.');

        if (i > 0 &&  i < fname.length() - 1) {
            ext = fname.substring(i+1).toLowerCase();
        }
        return ext;
    }

    protected void scheduleNextPoll(){
        double delay;

        if(_portIntervalSource){
            delay = BlockUtilities.pullTimeValue( this, _inIntervalPort, null, getExperiment().getLogger(), Level.SEVERE,
                    Level.SEVERE, Double.valueOf( getExperiment().getCurrentTime() ) );
            // A NaN or zero interval from the port schedules nothing, and that ends periodic
            // polling for the rest of the run.
            if (Double.isNaN(delay) || delay <= 0.0)
                return;
        } else {
        	delay = _pollingInterval;
        }

        double pollTime = getExperiment().getCurrentTime() + delay;

        // A poll is scheduled only if it falls within the run. For example, at time 950 with
        // interval 100 and end time 1000, the poll at 1050 is not scheduled, and polling stops.
        // The tag links the event back to this block.
        if(pollTime<=getExperiment().getEndTime()) {
            ProbePoll nextPoll = new ProbePoll();
            nextPoll.setTag(this);
            getExperiment().getScheduler().schedule(nextPoll, delay);
        }
    }
}
