package com.ralnoro.analytics.simulation.block.dataset.datasetholder;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.data.DefaultObservation;
import com.ralnoro.analytics.simulation.data.Observation;
import com.ralnoro.analytics.simulation.matching.Rule;
import com.ralnoro.analytics.simulation.matching.RuleEntry;
import com.ralnoro.analytics.simulation.utility.Experimental;
import com.ralnoro.sg.datamodel.DataModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * DatasetHolder holds a Data-Model and can also expose additionally configured and named output 
 * ports which expose specific parts of the Data-Model (either a row or cell value).
 * The DatasetHolder can also be used to hold specific resource data for analysis with other blocks.
 */
@Experimental
public class DatasetHolder extends Block {

    public static final String BLOCK_NAME = "DataSetHolder";

    // input port names
    public static final String IN_DATA_SET = "InData";
    public static final String IN_UPDATE_NOW = "InUpdateNow";
    public static final String IN_ROW_INDEX = "InRow";
    public static final String IN_COLUMN_INDEX = "InColumn";

    // output port names
    public static final String OUT_DATA_SET = "OutData";
    public static final String OUT_BALK = "OutBalk";
    public static final String OUT_COUNT = "OutCount";
    /**
     * Resource key looked up through getResourceString when InData is unconnected.
     */
    private static final String NO_DATAMODEL_CONNECTION_MSG = "no.datamodel.log.txt";
    
    // query port rule entry names
    static final String TARGET_TYPES = "Target Type";
    static final String OBSERVATION_INDEX = "Observation Index";
    static final String VARIABLE_INDEX = "Variable Index";
    static final String OFFSET = "Offset"; // unused
    static final String MAXIMUM_COUNT = "Maximum Count"; // unused
    
    private DataModel _dataModel;
    private DynamicPortManager _outPortManager = new DynamicPortManager(this);
    /**
     * Filled and emptied only by the query port callback, keyed by the port object.
     */
    protected HashMap<Port, QueryResultBuilder> _resultBuilders = new HashMap<Port, QueryResultBuilder>();
    
    // inports
    private InPort _inData;
    private InPort _inUpdate;
    private InPort _inRowIndex;
    private InPort _inColumnIndex;
    
    // outports
    private OutPort _outData;
    /**
     * Creates a new DatasetHolder block with default block name.
     */
    public DatasetHolder() {
        this(BLOCK_NAME);
    }
    /**
     * Creates a new DatasetHolder block.
     * 
     * @param name The name for the new block.
     */
    public DatasetHolder(String name) {
        super(name);
        // The callback is assigned before initializeBlock() runs, because initializeBlock()
        // registers _queryPortCallback with the port manager. Reversing the two calls would
        // register a null callback.
        this._queryPortCallback = _outPortManager.new Callback() {

            @Override
            void portAdded(Port port) {
                Rule portRule = getRuleFor(port);
                if (portRule == null) {
                    return;
                }
                QueryResultBuilder builder = null;
                // The port type comes from the rule's Target Type entry (see createOutputPort).
                // Observation ports use only the row index, and every other type reads a single
                // cell.
                if (Port.OBSERVATION.equals(port.getType())) {
                    // assume rule contains the obs index to use
                    builder = new ObsResultBuilder(getObsVarIndex(portRule, true));
                } else {
                    // assume rule contains a var index as well
                    builder = new CellResultBuilder(getObsVarIndex(portRule, true), getObsVarIndex(portRule, false));
                }
                if (builder != null) {
                    _resultBuilders.put(port, builder);
                } else {
                    _resultBuilders.remove(port);
                }
            }

            @Override
            public void portRemoved(Port port) {
                _resultBuilders.remove(port);
            }

            private Rule getRuleFor(Port port) {
                Map<String, Rule> rules = _outPortManager.getPortRules();
                if (rules == null) {
                    System.out.println("error:  can't find query output port manager.");
                    return null;
                }
                Rule portRule = rules.get(port.getId());
                if (portRule == null) {
                    System.out.println("error:  can't find query rule for output port '" + port.getId() + "'.");
                    return null;
                }
                return portRule;
            }

            // Returns -1 when the entry is absent, blank or not an integer; " 3 " gives 3 and
            // "abc" gives -1. A -1 index tells the result builder to read the row or column from
            // the InRow or InColumn port at query time.
            private int getObsVarIndex(Rule portRule, boolean forObs) {
                int result = -1;
                try {
                    RuleEntry ruleEntry;
                    if (forObs) {
                        ruleEntry = portRule.getEntry(OBSERVATION_INDEX);
                    } else {
                        ruleEntry = portRule.getEntry(VARIABLE_INDEX);
                    }
                    if (ruleEntry != null) {
                        String value = ruleEntry.getExpression();
                        if (value != null && (value = value.trim()).length() > 0) {
                            result = Integer.parseInt(value);
                        }
                    }
                } catch (Exception ex) {
                    result = -1;
                }
                return result;
            }
        };
        initializeBlock();
    }
    /** 
     * Called when the block is created, sets up ports, etc. 
     */
    protected void initializeBlock() {
        addInPort(_inData = new DefaultInPort(IN_DATA_SET, new Port.ValueType("DataModel", DataModel.class)));
        addInPort(_inUpdate = new DefaultInPort(IN_UPDATE_NOW, Port.BOOLEAN));
        addInPort(_inRowIndex = new DefaultInPort(IN_ROW_INDEX, Port.NUMBER));
        addInPort(_inColumnIndex = new DefaultInPort(IN_COLUMN_INDEX, Port.NUMBER));
        addOutPort(_outData = new DefaultOutPort(OUT_DATA_SET, new Port.ValueType("DataModel", DataModel.class)));
        _outPortManager.addCallback(_queryPortCallback);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void init(Experiment experiment) {
        super.init(experiment);
        Collection<QueryResultBuilder> resultBuilders = this._resultBuilders.values();
        // Stops at the first builder that fails, so only one SEVERE record is logged per init.
        for ( QueryResultBuilder builder :  resultBuilders ) {
            String errorMsg = builder.validate();
            if ( errorMsg != null ) {
                getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, errorMsg, this, getExperiment().getCurrentTime()));
                return;
            }
        }
    }
    /**
     * <p>
     * Any data pulled from a connected InData port is cached in memory during this time. 
     * 
     * @see com.ralnoro.analytics.simulation.block.Block#start()
     */
    @Override
    public void start() {
        // Clears any model cached by an earlier run. A missing or rejected model leaves null,
        // which buildQueryResult then handles by pulling on demand.
        this._dataModel = null;
        Object data = this._inData.pull();
        if ( data != null && data instanceof DataModel) {
            this._dataModel = (DataModel) data;
            if ( ! this.validateDataModel(this._dataModel) ) {
                this._dataModel = null;
            }
        }
    }
    // update dataModel if any data is pushed
    @PortMessageHandler(portNames = { IN_DATA_SET })
    public void onInData(Message msg) {
        // A null message means the port value was set directly, so the model is read from the
        // port. A push carries it in the cookie. A model that fails validation leaves the previous
        // model in place.
        if ( msg == null || "push".equals(msg.getType()) ) {
            Object value = msg == null ? this._inData.getValue() : msg.getCookie();
            if ( value != null && value instanceof DataModel ) {
                DataModel newDm = (DataModel) value;
                if ( this.validateDataModel(newDm) ) {  // just use the new one if it is good
                    this._dataModel = newDm;
                    if ( getExperiment() != null && getExperiment().getTracer().isEnabled() ) {
                    }
                }
            }
            return;
        }
        // Declines an offered push and asks the sender to be pulled from instead.
        if ( "want_to_push".equals(msg.getType())) {        
            msg.setReturnType("need_to_pull");
            return;
        }
        
    }
    // decide if data may be pulled if this is a needToPull    
    @PortMessageHandler(portNames = { IN_UPDATE_NOW })
    public void onInUpdateNow(Message msg) {
        // A null or false update value does nothing. Any other value refreshes the model from
        // InData through a need_to_pull handshake.
        if ( msg == null || "push".equals(msg.getType()) ) {
            Object value = msg == null ? this._inUpdate.getValue() : msg.getCookie();
            // updateNow is false, no need to pull any data now
            if ( value == null || Boolean.FALSE.equals(value) ) {

            } else {
                // check the datamodel connection before issuing a pull
                String errorStr = null;
                // Without an InData connection nothing can be pulled, so a warning is logged
                // instead when an experiment is set.
                if ( this._inData.getConnectionCount() == 0 ) {
                    if ( getExperiment() != null ) {
                        errorStr = getResourceString(NO_DATAMODEL_CONNECTION_MSG);
                    }
                } else {
                    // make sure there is data
                    Message myMsg = new Message(this, "need_to_pull", getExperiment() != null ? getExperiment().getCurrentTime() : Double.NaN);
                    // The upstream reply is read from myMsg straight after this call. The model is
                    // pulled only when upstream answers want_to_push with a DataModel value.
                    this._inData.fireMessageUpstream(myMsg);
                    if ("want_to_push".equals(myMsg.getReturnType()) ) {
                        if (myMsg.getReturnValue() != null && myMsg.getReturnValue() instanceof DataModel ) {
                            // we will now pull the data.
                            DataModel newDm = (DataModel) this._inData.pull();
                            if ( this.validateDataModel(newDm) ) {
                                _dataModel = newDm;
                            }
                        }
                    }                
                }
                if ( errorStr != null && getExperiment() != null ) {
                    getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, errorStr, this, getExperiment().getCurrentTime()));
                }
            }
            // A push on InUpdateNow is always answered with notify, whether or not a refresh
            // happened.
            if ( msg != null ) {
                msg.setReturnType("notify");
            }
            return;
        }
        // An offered update is rejected when InData has no connection, because it could not be
        // served.
        if ( "want_to_push".equals(msg.getType()) ) {
            // an update can only be served when data can be pulled
            if ( this._inData.getConnectionCount() == 0 ) {
                msg.setReturnType("reject");
            } else {
                msg.setReturnType("need_to_pull");
            }
        }
    }

    // PUSH outputs the cached dataModel
    @PortMessageHandler(portNames = { OUT_DATA_SET })
    public void onOutData(Message msg) {
        if ( msg == null) {
            this._outData.setValue(this._dataModel);
        } else if ( "pull".equals(msg.getType()) || "need_to_peek".equals(msg.getType())) {
            msg.setReturnType("notify");
            msg.setReturnValue(this._dataModel);
        } else if ( "need_to_pull".equals(msg.getType()) ) {
            msg.setReturnType("want_to_push" );
            msg.setReturnValue(this._dataModel );
        }
    }
    // used by dynamic port handling
    private DynamicPortManager.Callback _queryPortCallback;
    /**
     * Just supporting output val on query ports. 
     * 
     * @param portName Name of port that received message. Port could be either in- or -out port.
     * @param msg Control message received on input port.
     */
    @Override
    public boolean defaultMessageHandler(String portName, Message msg) {
        // Query ports are handled here, and true is returned for any message on them, even an
        // unhandled type. Only pull or a direct call (null msg) updates the port value; peek and
        // need_to_pull only fill the reply.
        OutPort port = getOutPort(portName);
        if (port != null && this._outPortManager.contains(port)) {
            Object result = null;
            if ( msg == null || "pull".equals(msg.getType()) ) {
                result = buildQueryResult(port, msg);
                if ( msg != null ) {
                    msg.setReturnType("notify");
                    msg.setReturnValue(result);
                }
                port.setValue(result);
            } else if ( "need_to_peek".equals(msg.getType()) || "need_to_pull".equals(msg.getType())) {
                result = buildQueryResult(port, msg);
                msg.setReturnType("notify");
                msg.setReturnValue(result);
            }
            return true;
        }
        return super.defaultMessageHandler(portName, msg);
    }
    /**
     * buildQueryResult extracts the selected DataModel entry per each output port configuration.
     * Query ports will reveal cell or row data based on the rules reported for each output port. 
     * If the port is not an observation port, then the value in a specific cell will be reported.
     * 
     * @param queryPort the port being operated on.
     * @param msg the message that initiated this processing.  Can be either push or pull of need peek or need pull signals.
     * @return the observation or cell value, or null if none could be built.
     */
    protected Object buildQueryResult(OutPort queryPort, Message msg) {
        
        Object result = null;
        
        Object cookie = msg != null ? msg.getCookie() : null;
        // start() may have not pulled any data yet, so pull it now w/ cookie
        if (this._dataModel == null) {
            // Lazy fallback for when start() got nothing or an invalid model. The pulled model is
            // cached for later queries without passing through validateDataModel.
            this._dataModel = (DataModel) this._inData.pull(cookie);
        }
        // Still null after the pull: the query logs SEVERE and answers null.
        if ( this._dataModel == null ) {
            String errorStr = "InData port not connected";
            getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, errorStr, this, getExperiment().getCurrentTime()));
        } else {
            QueryResultBuilder resultBuilder = this._resultBuilders.get(queryPort);
            if ( resultBuilder != null ) {
                // Only need_to_peek peeks the index ports. Both pull and need_to_pull pull from
                // InRow and InColumn and may consume upstream values.
                boolean isPeeking = msg == null ? false : "need_to_peek".equals(msg.getType());
                result = resultBuilder.getResult(isPeeking, cookie);
            }
        }
        
        return result;
    }
    /**
     * Sets the dataset that this Query will hold on to.  The dataset can be set
     * externally but is normally held upstream on a connection.
     * 
     * @param dm The DataModel result container.
     */
    protected void setDataModel(DataModel dm) {
        this._dataModel = dm;
    }
    /**
     * Get the DataModel being held by this Query block.
     * 
     * @return data model object
     *  
     */
    public DataModel getDataModel() {
        return this._dataModel;
    }
    /**
     * Get the DynamicPortManager being used to manage output ports.
     * 
     * @return DynamicPortManager
     */
    protected DynamicPortManager getOutPortManager() {
        return this._outPortManager;
    }
    /**
     * Set the port rules.
     * 
     * @param queryRules new port rules.
     */
    public void setQueryRules(Map<String, Rule> queryRules) {
        this._outPortManager.setPortRules(queryRules);
    }
    /**
     * Get the port rules.
     * 
     * @return Map or current port rules. Can be null.
     */
    public Map<String, Rule> getQueryRules() {
        return this._outPortManager.getPortRules();
    }
    /**
     * Arbitrary place for checking the model as it is pushed into the Block.
     * 
     * 
     * @param dm Data Model
     * @return true if data is valid, otherwise false.
     */
    protected boolean validateDataModel( DataModel dm ) {
        // As written every model is accepted, since no error is ever set. A subclass that returns
        // false keeps the previous model in onInData and clears it in start().
        String errorStr = null;
        
        if ( errorStr != null && getExperiment() != null ) {
            getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, errorStr, this, getExperiment().getCurrentTime()));
        }
        return errorStr == null;
    }
    /**
     * This utility class is used to manage a group of ports.
     */
    public class DynamicPortManager {
        private Block _owner;
        public abstract class Callback {
            public abstract void portRemoved(Port port);
            abstract void portAdded(Port port);
        }
        /**
         * Insertion order is kept so getPortRules lists ports in the order they were added.
         */
        private HashMap<OutPort, Rule> _queries = new LinkedHashMap<OutPort, Rule>();
        private ArrayList<Callback> _callbacks = new ArrayList<Callback>();
        /**
         * DynamicPortManager constructor.
         * 
         * @param owner The Block that owns the ports to be managed.
         */
        public DynamicPortManager(Block owner) {
            this._owner = owner;
        }
        /**
         * Add a callback event handler
         * 
         * @param callback Holder for the event to be executed.
         */
        public void addCallback(Callback callback) {
            // Adding the same callback twice has no effect, so each event reaches it once.
            if (!this._callbacks.contains(callback)) {
                this._callbacks.add(callback);
            }
        }
        /**
         * Remove a callback event handler.
         * 
         * @param callback The handler to remote from the active event stack.
         * @return Callback, or null if not found.
         */
        public Callback removeCallback(Callback callback) {
            return this._callbacks.remove(callback) ? callback : null;
        }
        /**
         * Set the parameter rules for the output ports that are in this group.
         * If some of the ids in the rules are not in the group they will be added.
         * 
         * @param portRules Map of the rules by port id.
         */
        public void setPortRules(Map<String, Rule> portRules) {
            // Adds or updates one port per entry and never removes ports missing from the map. A
            // name held by a non-query port throws IllegalArgumentException.
            for (String portName : portRules.keySet()) {
                Rule rule = portRules.get(portName);
                addPort(portName, rule);
            }
        }
        /**
         * Generate a map of the parameter rules currently available in this group.
         * Map is indexed by id, so this functions as a good map an individual 
         * port back to it's rule.
         * 
         * @return Map of all the current parameter rules.
         */
        public Map<String, Rule> getPortRules() {
            // Returns null rather than an empty map, so callers such as getRuleFor must check for
            // null.
            if (this._queries.isEmpty()) {
                return null;
            }
            LinkedHashMap<String, Rule> result = new LinkedHashMap<String, Rule>();
            for (OutPort port : this._queries.keySet()) {
                result.put(port.getId().toString(), this._queries.get(port));
            }
            return result.isEmpty() ? null : result;
        }
        /*
         * Creates the named query port, registers it with its rule and returns it.
         * Returns null if the block already has a non-query port of that name.
         */
        protected OutPort createOutputPort(String name, Rule rule) {

            OutPort port = this._owner.getOutPort(name);
            if (port == null) {
                // The Target Type expression becomes the port type, which decides between the row
                // and cell builders in portAdded.
                String targetType = rule.getEntry(TARGET_TYPES).getExpression();
                port = new DefaultOutPort(name, targetType);
                DatasetHolder.this.addOutPort(port);
                this._queries.put(port, rule);
                DatasetHolder.this.fireBlockChanged(new BlockChangeEvent(this._owner, 1, new Object[] { port }));
            } else {
                // shouldn't happen since addPort only calls this for new port names.
                if (this._queries.containsKey(port)) {
                    throw new IllegalArgumentException("Port name already used: '" + name + "'");
                }
                // no port was created
                port = null;
            }
            return port;
        }
        /**
         * Add a port identified by name with the specific rule to use for it's processing.
         * 
         * @param name Name of the port to add
         * @param rule Parameter rule for this port
         */
        public void addPort(String name, Rule rule) {
            OutPort port = this._owner.getOutPort(name);
            if (port != null) {
                // A name used by a non-query port is refused. An existing query port just gets its
                // rule replaced.
                if (!this._queries.containsKey(port)) {
                    throw new IllegalArgumentException("Not a query port:  '" + name + "'");
                }
                this._queries.put(port, rule);
            } else {
                port = createOutputPort(name, rule);
            }
            // Fired for both new and updated ports, so the callback rebuilds the result builder
            // with the new indices.
            firePortAdded(port);
        }
        /**
         * Remove the parameter rule port identified by name from the block.
         * 
         * @param portName Port name to remove.
         * @return True if the port was removed, else false
         */
        public boolean removePort(String portName) {
            
            boolean result = false;
            
            OutPort port = this._owner.getOutPort(portName);
            // Nothing changes unless the port is a query port and the block actually removed it.
            // The map entry goes first, then callbacks drop the builder, then listeners are told
            // the block changed.
            if (this._queries.containsKey(port) && DatasetHolder.this.removeOutPort(port)) {
                
                this._queries.remove(port);
                
                firePortRemoved(port);
                
                DatasetHolder.this.fireBlockChanged(new BlockChangeEvent(this._owner, 2, new Object[] { port }));
                
                result = true;
            }
            return result;
        }
        /**
         * Rename a parameter rule port.
         * 
         * @param oldName Name of port to be renamed.
         * @param newName What name to use as the new ID.
         */
        public void renamePort(String oldName, String newName) {
            OutPort port = this._owner.getOutPort(oldName);
            if (port != null) {
                if (this._queries.containsKey(port)) {
                    // Only the id changes; the rule and the result builder stay attached to the
                    // same port object. getPortRules then reports the rule under the new name, and
                    // unknown or non-query names are ignored.
                    port.setId(newName);
                }
            }
        }
        /**
         * Determine if this port is in the port list being managed by this controller.
         * 
         * @param port The port to look for.
         * @return boolean True if the port is being managed else false
         */
        public boolean contains(Port port) {
            return this._queries.containsKey(port);
        }
        /**
         * Return whether the port is in the list of managed ports by this instance.
         * 
         * @param portName Name of the port to look for.
         * @return boolean True if the port is contained by this instance else false.
         */
        public boolean contains(String portName) {
            OutPort port = this._owner.getOutPort(portName);
            return ((port != null) && this._queries.containsKey(port));
        }
        /**
         * Run through all the managed callbacks to notify them a port has been added.
         * 
         * @param port The port that was added.
         */
        protected void firePortAdded(Port port) {
            for (Callback callback : this._callbacks) {
                callback.portAdded(port);
            }
        }
        /**
         * Run through all the managed callbacks to notify them a port has been removed.
         * 
         * @param port The port that was removed.
         */
        protected void firePortRemoved(Port port) {
            for (Callback callback : this._callbacks) {
                callback.portRemoved(port);
            }
        }
        
    }

    private abstract class QueryResultBuilder {
        
        protected int _obsIndex;

        public String validate() {
            String errorMsg = null;
            // A -1 row index relies on InRow, so that port must be connected.
            if (this._obsIndex == -1 && DatasetHolder.this._inRowIndex.getConnectionCount() == 0) {
                errorMsg = "InRow port not connected";
            }
            return errorMsg;
        }
        public abstract Object getResult(boolean isPeeking, Object cookie);
        /**
         * A fixed index from the rule is used as is. For -1 the row comes from InRow: a peek sends
         * need_to_peek upstream without consuming anything, while other requests pull with the
         * cookie. An unconnected InRow falls back to the port's current value.
         */
        protected int getCurrentObsIndex(boolean isPeeking, Object cookie) {
            int obsIdx = this._obsIndex;
            if (obsIdx == -1) {
                Object value = null;
                if (DatasetHolder.this._inRowIndex.getConnectionCount() > 0) {
                    if (isPeeking) {
                        // The message carries NaN as its time and the caller's cookie. Only a
                        // notify or want_to_push reply is taken as the peeked value.
                        Message msg = new Message(DatasetHolder.this, "need_to_peek", Double.NaN, cookie);
                        DatasetHolder.this._inRowIndex.fireMessageUpstream(msg);
                        if ("notify".equals(msg.getReturnType()) || "want_to_push".equals(msg.getReturnType())) {
                            value = msg.getReturnValue();
                        }
                    } else {
                        value = DatasetHolder.this._inRowIndex.pull(cookie);
                    }
                } else {
                    value = DatasetHolder.this._inRowIndex.getValue();
                }
                if (value == null) {
                    return -1;
                }
                // A fractional value is truncated, so 2.9 selects row 2.
                obsIdx = ((Number) value).intValue();
            }
            String errorStr = null;
            // Only the upper bound is checked here. With 5 observations, index 5 is logged as
            // SEVERE and -1 is returned, so the caller yields a null result.
            if (obsIdx >= DatasetHolder.this._dataModel.getNumObs()) {
                errorStr = "observation index out of bounds:  " + obsIdx;
            }
            if (errorStr != null) {
                if (DatasetHolder.this.getExperiment() != null) {
                    DatasetHolder.this.getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, errorStr, DatasetHolder.this, DatasetHolder.this.getExperiment().getCurrentTime()));
                }
                return -1;
            }
            return obsIdx;
        }
    }
    private class CellResultBuilder extends QueryResultBuilder {
        
        protected int _varIndex;

        public CellResultBuilder(int obsIndex, int varIndex) {
            this._obsIndex = obsIndex;
            this._varIndex = varIndex;
        }
        protected int getCurrentVarIndex(boolean isPeeking, Object cookie) {
            int varIdx = this._varIndex;
            if (varIdx == -1) {
                Object value = null;
                if (DatasetHolder.this._inColumnIndex.getConnectionCount() > 0) {
                    if (isPeeking) {
                        Message msg = new Message(DatasetHolder.this, "need_to_peek", Double.NaN, cookie);
                        DatasetHolder.this._inColumnIndex.fireMessageUpstream(msg);
                        if ("notify".equals(msg.getReturnType()) || "want_to_push".equals(msg.getReturnType())) {
                            value = msg.getReturnValue();
                        }
                    } else {
                        value = DatasetHolder.this._inColumnIndex.pull(cookie);
                    }
                } else {
                    value = DatasetHolder.this._inColumnIndex.getValue();
                }
                if (value == null) {
                    return -1;
                }
                varIdx = ((Number) value).intValue();
            }
            String errorStr = null;
            if (varIdx >= DatasetHolder.this._dataModel.getNumVars()) {
                errorStr = "variable index out of bounds";
            }
            if (errorStr != null) {
                if (DatasetHolder.this.getExperiment() != null) {
                    DatasetHolder.this.getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, errorStr, DatasetHolder.this, DatasetHolder.this.getExperiment().getCurrentTime()));
                }
                return -1;
            }
            return varIdx;
        }

        @Override
        public Object getResult(boolean isPeeking, Object cookie) {
            // The row is resolved before the column, so InRow is pulled or peeked before InColumn
            // on every request. Both are read even when the row lookup fails.
            int obsIdx = getCurrentObsIndex(isPeeking, cookie);
            int varIdx = getCurrentVarIndex(isPeeking, cookie);
            if ((obsIdx >= 0) && (varIdx >= 0)) {
                // DataModel.getValue takes the variable index first and the observation index
                // second.
                return DatasetHolder.this._dataModel.getValue(varIdx, obsIdx);
            }
            return null;
        }

        @Override
        public String validate() {
            // The row check runs first; the column check is reported only when the row is fine.
            String errorMsg = super.validate();
            if (errorMsg == null) {
                if (this._varIndex == -1 && DatasetHolder.this._inColumnIndex.getConnectionCount() == 0) {
                    errorMsg = "InColumn port not connected";
                }
            }
            return errorMsg;
        }
    }
    private class ObsResultBuilder extends QueryResultBuilder {
        private Observation _lastObs;
        private Object _lastDataModel;
        private int _lastObsIdx;

        public ObsResultBuilder(int obsIndex) {
            this._obsIndex = obsIndex;
        }

        @Override
        public Observation getResult(boolean isPeeking, Object cookie) {
            
            Observation result = null;
            // reuse the last observation if neither index nor data model changed
            int obsIdx = getCurrentObsIndex(isPeeking, cookie);
            if (obsIdx >= 0) {
                // The model check compares references, so any new DataModel instance forces a new
                // Observation. Repeated queries on the same row and model return the same
                // Observation object.
                if (this._lastObs != null && this._lastObsIdx == obsIdx && this._lastDataModel == DatasetHolder.this._dataModel) {
                    result = this._lastObs;
                } else {
                    result = new DefaultObservation(DatasetHolder.this.getDataModel(), obsIdx);
                    this._lastObs = result;
                    this._lastObsIdx = obsIdx;
                    this._lastDataModel = DatasetHolder.this._dataModel;
                }
            }
            return result;
        }
    }
}
