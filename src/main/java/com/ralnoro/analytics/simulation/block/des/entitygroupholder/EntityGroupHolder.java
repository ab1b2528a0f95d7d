package com.ralnoro.analytics.simulation.block.des.entitygroupholder;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockChangeEvent;
import com.ralnoro.analytics.simulation.block.BlockChangeSource;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.entity.DefaultEntityInspector;
import com.ralnoro.analytics.simulation.entity.DefaultResourceEntityInspector;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityChangeEvent;
import com.ralnoro.analytics.simulation.entity.EntityChangeListener;
import com.ralnoro.analytics.simulation.entity.EntityGroup;
import com.ralnoro.analytics.simulation.entity.EntityInspector;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.matching.Rule;
import com.ralnoro.analytics.simulation.matching.RuleEntry;
import com.ralnoro.analytics.simulation.utility.Experimental;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This block is used to maintain an entity group object.
 * <p>
 * </p>
 * 
 * <p>
 * The <i>In Entity</i> port accepts entities for possible inclusion in the
 * entity group.  The user interface allows the entity group Search Clause
 * (syntax) to be entered as a block property.  The incoming entities are
 * evaluated using the <a target="_top" href="../entity/entity-search-clause-definition-reference.html">entity group
 * search clause</a>.
 * An entity
 * can be forwarded as successful or balked out of the 
 * <i>Out Entity</i> and <i>Out Balk</i> ports, respectively.
 * </p>
 * 
 * <p>
 * The <i>In Group</i> port accepts an existing entity group.  The entities
 * in this group are offered to the held entity group.
 * </p>
 * 
 * <p>
 * The <i>In Clear</i> port accepts a boolean value that when true
 * causes the held entity group to be cleared.
 * </p>
 * 
 * <p>
 * The <i>In Update</i> port accepts a boolean value that when true
 * causes the entity group on the <i>In Group</i> port to be pulled
 * again and processed.
 * </p>
 */
@Experimental
public class EntityGroupHolder
        extends Block
        implements BlockChangeSource {
    
    public static final String BLOCK_NAME = "EntityFilter";
    
    public static final String IN_ENTITY = "InEntity";
    public static final String IN_GROUP = "InGroup";
    public static final String IN_UPDATE = "InUpdate";
    public static final String IN_CLEAR = "InClear";
    
    public static final String OUT_ENTITY = "OutEntity";
    public static final String OUT_BALK = "OutBalk";
    
    /**
     * Resource keys for trace text, looked up through getResourceString.
     */
    public static final String RECEIVED_ENTITY_MSG = "received.entity.trace.txt";
    public static final String FORWARDED_ENTITY_MSG = "forwarded.entity.trace.txt";
    public static final String BALKED_ENTITY_MSG = "balked.entity.trace.txt";
    public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
    public static final String RECEIVED_ENTITY_GROUP_MSG = "received.entity.group.trace.txt";
    public static final String OVERRIDING_EXISTING_ENTITY_GROUP_MSG = "overriding.existing.entity.group.trace.txt";
    public static final String MERGING_WITH_EXISTING_ENTITY_GROUP_MSG = "merging.with.existing.entity.group.trace.txt";
    public static final String CLEARED_EXISTING_ENTITY_GROUP_MSG = "cleared.existing.entity.group.trace.txt";
    public static final String UPDATE_EXISTING_ENTITY_GROUP_MSG = "update.existing.entity.group.trace.txt";
    public static final String ADDED_ENTITY_MSG = "added.entity.trace.txt";
    public static final String DID_NOT_ADD_ENTITY_MSG = "did.not.add.entity.trace.txt";
    public static final String QUERIED_OUTPUT_SUBGROUP_PORT_MSG = "queried.output.subgroup.port.trace.txt";
    
    /**
     * Rule entry names read when a query rule is turned into a search clause and a subgroup.
     */
    static final String KEY_ATTRIBUTE = "Key Attribute";
    static final String ENTITY_TYPES = "Entity Types";
    static final String ATTRIBUTE_CONSTRAINT = "Attribute Rule";
    static final String OFFSET = "Offset";
    static final String MAXIMUM_COUNT = "Maximum Count";
    
    /**
     * The flag indicates whether or not to merge entities from an input
     * that also exists in the entity group or to just override it.
     */
    private boolean _isToMergeGroups = true;
    
    /**
     * The root entity group held by this block.
     */
    protected EntityGroup _rootGroup;
    
    protected InPort _inEntity;
    protected OutPort _outEntity;
    protected OutPort _outBalk;
    protected InPort _inGroup;
    protected InPort _inUpdate;
    protected InPort _inClear;
    
    /**
     * The user specified search rule.
     */
    private SearchClause _rule;
    
    /**
     * Insertion order is kept, so getQueryRules lists ports in the order they were created.
     */
    private HashMap<OutPort, Rule> _queries = new LinkedHashMap<OutPort, Rule>();
    
    /**
     * The entity inspector for the user specified search rule.
     */
    private EntityInspector _inspector = new DefaultEntityInspector();
    
    /**
     * Removes disposed entities from the root group.
     */
    private EntityChangeListener _onEntityDisposed = 
             new EntityChangeListener() {
        @Override
        public void entityChanged(EntityChangeEvent e) {
            // Only disposal events matter. The listener then removes itself, so the disposed
            // entity holds no reference back to this block.
            if (e.getType().getID() == EntityChangeEvent.Type.DISPOSED.getID()) {
                _rootGroup.removeEntity(e.getSource());
                e.getSource().removeChangeListener(this);
            }
        }
    };
    
    protected HashMap<OutPort, DefaultEntityInspector> _queryInspectors = new HashMap<OutPort, DefaultEntityInspector>();
    private boolean _isForResource;

    
    /**
     * Constructor with no arguments
     */
    public EntityGroupHolder() {
        this(BLOCK_NAME);
    }
    
    /**
     * Constructor using only a block name
     * 
     * @param name  name for the new entity group block
     */
    public EntityGroupHolder(String name) {
        super(name);
        initializeBlock();
    }
    
    /**
     * This runs from the constructor, so an override runs before any subclass field initializers.
     */
    protected void initializeBlock() {
        addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));
        addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
        addOutPort(_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY));
        addInPort(_inGroup = new DefaultInPort(IN_GROUP, Port.ENTITY_GROUP));
        addInPort(_inUpdate = new DefaultInPort(IN_UPDATE, Port.BOOLEAN));
        addInPort(_inClear = new DefaultInPort(IN_CLEAR, Port.BOOLEAN));
    }
    
    /**
     * Sets the flag that dictates whether to merge the incoming entities
     * with an existing group or to override (ie., delete old and replace
     * with new) the existing entity group.
     * 
     * <p>
     * The default is <code>true</code>.
     * </p>
     * 
     * @param toMerge  <code>true</code> to merge groups; <code>false</code> to override
     */
    public void setToMergeGroups(boolean toMerge) {
        _isToMergeGroups = toMerge;
    }
    
    /**
     * Returns the flag that dictates whether to merge the incoming entities
     * with an existing group or to override (ie., delete old and replace
     * with new) the existing entity group.
     * 
     * @return   <code>true</code> to merge groups; <code>false</code> to override
     */
    public boolean isToMergeGroups() {
        return _isToMergeGroups;
    }
    
    /**
     * Sets the search clause for incoming entities.  The default is
     * <code>null</code>.
     * 
     * @param rule  search clause for incoming entities
     */
    public void setFilterRule(SearchClause rule) {
        _rule = rule;
        
        // instanceof is false for null, so a null rule gets the plain inspector.
        _isForResource = (rule instanceof ResourceSearchClause);
        
        DefaultEntityInspector inspector;
        
        if (_isForResource) {
            inspector = new DefaultResourceEntityInspector();
        } else {
            inspector = new DefaultEntityInspector();
        }
        inspector.setRule(rule);
        _inspector = inspector;
    }
    
    /**
     * Returns the search clause for incoming entities.
     * 
     * @return  the search clause for incoming entities.
     */
    public SearchClause getFilterRule() {
        return _rule;
    }
    
    /**
     * Builds a <code>SearchClause</code> based on the rule.
     * 
     * @param port  the out port
     * @param rule  the rule
     * 
     * @return  a newly constructed <code>SearchClause</code> using the attributes in
     * the specified rule
     */
    protected SearchClause buildQuerySearchClause(OutPort port, Rule rule) {
        QuerySearchClause newClause = new QuerySearchClause();
        
        RuleEntry entry = rule.getEntry(ENTITY_TYPES);
        
        if (entry != null) {
            newClause.setEntityTypeTerm(entry.getExpression());
        }
        
        entry = rule.getEntry(ATTRIBUTE_CONSTRAINT);
        
        if (entry != null) {
            newClause.setAttributeTerm(entry.getExpression());
        }
        
        entry = rule.getEntry(OFFSET);
        
        if (entry != null) {
            // A non-numeric offset or count makes parseInt throw NumberFormatException. A missing
            // entry keeps the defaults, which are offset 0 and no count limit.
            int offset = Integer.parseInt(entry.getExpression());
            newClause.setOffset(offset);
        }
        
        entry = rule.getEntry(MAXIMUM_COUNT);
        
        if (entry != null) {
            int maxCount = Integer.parseInt(entry.getExpression());
            newClause.setMaxCount(maxCount);
        }
        
        return newClause;
    }
    
    /**
     * Performs an inspection check on the specified entity to determine
     * if it will be part of the entity group.
     * 
     * @param e   the entity or resource to check for inclusion
     * 
     * @return  <code>true</code> if the entity should be in the group;
     *          <code>false</code> if not
     */
    protected boolean inspectEntity(Entity e) {
        // An entity passes only if the inspector's result is above this threshold, so a result of
        // zero fails.
        return _inspector.inspect(e) > 2.5e-323;
    }
    
    /**
     * Determines if the specified entity should enter the entity group
     * and, if so determined, enters it into the group.  A <i>null</i>
     * entity is ignored.
     * 
     * @param e   the derived offered (to the group) entity
     */
    protected void processEntity(Entity e) {
        if (e == null) {
            return;
        }
        // The group's inspector decides membership. start() must have run first, because the root
        // group is created there.
        boolean passed = _rootGroup.processEntity(e);
        
        if (passed) {
            if (getExperiment().getTracer().isEnabled()) {
                getExperiment().getTracer().trace(this, getResourceString(ADDED_ENTITY_MSG, e.getId()), e);
            }
            // Only entities that were added get the disposal listener, so disposing one removes it
            // from the group.
            e.addChangeListener(_onEntityDisposed);
        } else if (getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this, getResourceString(DID_NOT_ADD_ENTITY_MSG, e.getId()), e);
        }
    }
       
    public void setQueryRules(Map<String, Rule> queryRules) {
        for (String portName : queryRules.keySet()) {
            Rule rule = queryRules.get(portName);
            
            setQuery(portName, rule);
        }
    }
    
    public Map<String, Rule> getQueryRules() {
        // No queries gives null rather than an empty map.
        if (_queries.isEmpty()) {
            return null;
        }
        LinkedHashMap<String, Rule> result = new LinkedHashMap<String, Rule>();
        
        for (OutPort port : _queries.keySet()) {
            result.put(port.getId().toString(), _queries.get(port));
        }
        
        return (result.isEmpty()? null: result);
    }
    
    /**
     * Creates the out port used for a group query.
     * 
     * @param name  name of the query port
     * @param rule  the search rule
     * @return  the new port; <code>null</code> if a port with the name
     *          already exists
     */
    protected OutPort createQueryOutputPort(String name, Rule rule) {
        // An existing query port with this name is an error. An existing non-query port returns
        // null, and no rule is stored for it.
        OutPort port = getOutPort(name);
        
        if (port == null) {
            port = new DefaultOutPort(name, Port.ENTITY_GROUP);
            addOutPort(port);
            
            _queries.put(port, rule);
            // Event type 1 announces an added query port; removeQuery uses type 2 for removal.
            fireBlockChanged(new BlockChangeEvent(this, 1, new Object[] {port}));
        } else {
            if (_queries.containsKey(port)) {
                throw new IllegalArgumentException("Port name already used: '" + name + "'");
            }
            port = null;
        }
        return port;
    }
    
    /**
     * Sets a query entry for an output group port.  If no port
     * exists for the name, one is created.
     * 
     * @param name  the unique name of the entry
     * @param rule  the search rule
     */
    public void setQuery(String name, Rule rule) {
        // Replacing a rule on an existing port is allowed only for query ports. A null rule is
        // stored without an inspector, so queries on that port return the whole root group.
        OutPort port = getOutPort(name);
        
        if (port != null) {
            if (!_queries.containsKey(port)) {
                throw new IllegalArgumentException("Not a query port:  '" + name + "'");
            }
            _queries.put(port, rule);
        } else {
            port = createQueryOutputPort(name, rule);
        }
        // No inspector is built when the name belonged to a non-query port and creation returned
        // null.
        if (port != null && rule != null) {
            SearchClause searchClause = buildQuerySearchClause(port, rule);
            
            if (searchClause != null) {
                DefaultEntityInspector inpsector = new DefaultEntityInspector();
                inpsector.setRule(searchClause);
                
                _queryInspectors.put(port, inpsector);
            }
        }
    }
    
    /**
     * Removes the out port used for a group query.
     * 
     * @param portName  name of the query port
     * 
     * @return <code>true</code> if the port was successfully removed;  <code>false</code> if not
     */
    public boolean removeQuery(String portName) {
        boolean result = false;
        OutPort port = getOutPort(portName);
        
        // An unknown name gives a null port that is not a query key, so the result is false.
        if (_queries.containsKey(port)) {
            if (removeOutPort(port)) {
                _queries.remove(port);
                _queryInspectors.remove(port);
                
                fireBlockChanged(new BlockChangeEvent(this, 2, new Object[] {port}));
                result = true;
            }
        }
        return result;
    }
    
    public void renameQuery(String oldName, String newName) {
        OutPort port = getOutPort(oldName);
                
        if (port != null) {
            // The maps are keyed by the port object, so renaming keeps its rule and inspector, and
            // getQueryRules reports the new name.
            if (_queries.containsKey(port)) {
                port.setId(newName);
            }
        }
    }
    
    @Override
    public void start() {
        super.start();
        // Each start begins with a new, empty group, which takes the inspector current at that
        // moment; a filter rule set later takes effect only at the next start.
        _rootGroup = new EntityGroup();
        _rootGroup.setInspector(_inspector);
    }
    
    /**
     * Defines the message handler for entities received on the
     *  "In Entity" port.
     * 
     * @param m  the message received
     */
    @PortMessageHandler(portNames={IN_ENTITY})
    public void onInEntity(Message m) {
        Entity e = BlockUtilities.findPushedEntity(m, _inEntity);
        
        if (e != null) {
            e.setOwner(this);
            
            if (getExperiment().getTracer().isEnabled()) {
                getExperiment().getTracer().trace(this, getResourceString(RECEIVED_ENTITY_MSG, e.getId()), e);
            }
            // The entity is offered to the group first and is then pushed on whether or not it was
            // added, so the group keeps a reference to an entity that has left the block.
            processEntity(e);
            OutPort outPort = BlockUtilities.pushEntityOut(e, new OutPort[] {_outEntity, _outBalk}, getExperiment().getCurrentTime(), m);
            
            if (outPort == _outEntity) {
                BlockUtilities.fireTraceMessage(this, FORWARDED_ENTITY_MSG, e);
            } else if (outPort == _outBalk) {
                BlockUtilities.fireTraceMessage(this, BALKED_ENTITY_MSG, e);
            } else if (outPort == null) {
                BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, e);
            } 
        } else if (m != null) {
            // A message with no entity is passed downstream unchanged.
            _outEntity.fireMessageDownstream(m);
        }
    }
    
    /**
     * Defines the message handler for the "Out Entity" port.  A pull
     * request pulls an entity from the "In Entity" port and processes it;
     * other messages are forwarded upstream.
     * 
     * @param msg the message received
     */
    @PortMessageHandler(portNames={OUT_ENTITY})
    public void onOutEntity(Message msg) {
        
        if (msg == null || "pull".equals(msg.getType())) {
            // A null pull result is ignored by processEntity.
            processEntity((Entity)_inEntity.pull(msg));
        } else {
            _inEntity.fireMessageUpstream(msg);
        }
    }
    
    /**
     * Defines the message handler for an entity group received
     * on the "In Group" port.
     * 
     * @param msg  the message received
     */
    @SuppressWarnings("unchecked")
    @PortMessageHandler(portNames={IN_GROUP})
    public void onInGroup(Message msg) {
        if ((msg == null) || "push".equals(msg.getType())) {
            EntityGroup newGroup = (EntityGroup)_inGroup.getValue();
            
            if (newGroup == null) {
                return;
            }
            if (getExperiment().getTracer().isEnabled()) {
                getExperiment().getTracer().trace(this, getResourceString(RECEIVED_ENTITY_GROUP_MSG));
            }
            
            if (!isToMergeGroups()) {
                // A snapshot of the held entities is taken, and their disposal listeners are
                // removed before the group is disposed, so later disposal of these entities no
                // longer reaches this group.
                Entity[] holdings = _rootGroup.getEntities().toArray(new Entity[0]);
                
                for (Entity e : holdings) {
                    e.removeChangeListener(_onEntityDisposed);
                }
                // The same group object keeps receiving entities from the loop below after it is
                // disposed.
                _rootGroup.dispose();
                if (getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this, getResourceString(OVERRIDING_EXISTING_ENTITY_GROUP_MSG));
                }
            } else if (getExperiment().getTracer().isEnabled()) {
                getExperiment().getTracer().trace(this, getResourceString(MERGING_WITH_EXISTING_ENTITY_GROUP_MSG));
            }

            // Each incoming entity passes through this block's own filter, so entities the filter
            // rejects are not copied in.
            for (Entity e : newGroup.getEntities()) {
                processEntity(e);
            }
        } else if ("want_to_push".equals(msg.getType())) {
            // Only an announced entity group is accepted; the need_to_pull reply asks upstream to
            // let this block pull it.
            if ((msg.getCookie() != null) && (msg.getCookie() instanceof EntityGroup)) {
                msg.setReturnType("need_to_pull");
            }
        }
    }
    
    /**
     * Defines the message handler for a boolean received
     * on the "In Clear" port.
     * 
     * @param msg  the message received
     */
    @PortMessageHandler(portNames={IN_CLEAR})
    public void onInClear(Message msg) {
        if ((msg == null) || "push".equals(msg.getType())) {
            // A push carries the value in its cookie; a direct call with no message reads the
            // port's current value.
            Object value = (msg == null ? _inClear.getValue() : msg.getCookie());
            
            // Any non-null value except Boolean.FALSE clears the group, so a non-boolean cookie
            // such as the string "false" also clears it.
            if (value != null && !Boolean.FALSE.equals(value)) {
                Entity[] holdings = _rootGroup.getEntities().toArray(new Entity[0]);
                
                for (Entity e : holdings) {
                    e.removeChangeListener(_onEntityDisposed);
                }
                _rootGroup.dispose();
                if (getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this, getResourceString(CLEARED_EXISTING_ENTITY_GROUP_MSG));
                }
            }
            if (msg != null) {
                msg.setReturnType("notify");
            }
        } else if ("want_to_push".equals(msg.getType())) {
            msg.setReturnType("need_to_pull");
        }
    }
    
    /**
     * Defines the message handler for a boolean received
     * on the "In Update" port.
     * 
     * @param msg  the message received
     */
    @PortMessageHandler(portNames={IN_UPDATE})
    public void onInUpdate(Message msg) {
        if ((msg == null) || "push".equals(msg.getType())) {
            Object value = (msg == null ? _inUpdate.getValue() : msg.getCookie());
            
            // An update is acted on only if the In Group port has a connection; otherwise there is
            // nothing upstream to pull.
            if ((value != null) && !Boolean.FALSE.equals(value) && (_inGroup.getConnectionCount() > 0)) {
                if (getExperiment().getTracer().isEnabled()) {
                    getExperiment().getTracer().trace(this, getResourceString(UPDATE_EXISTING_ENTITY_GROUP_MSG));
                }
                
                // This asks upstream whether a group is waiting. Only a want_to_push reply leads
                // to a pull, and the pulled group is then read back through the port value by
                // onInGroup(null).
                Message m = new Message(_inGroup, "need_to_pull", getExperiment().getCurrentTime());
                _inGroup.fireMessageUpstream(m);
                
                if ("want_to_push".equals(m.getReturnType())) {
                    if (_inGroup.pull() != null) {
                        onInGroup(null);
                    }
                }
            }
            if (msg != null) {
                msg.setReturnType("notify");
            }
        } else if ("want_to_push".equals(msg.getType())) {
            msg.setReturnType("need_to_pull");
        }
    }
    
    @Override
    public boolean defaultMessageHandler(String portName, Message msg) {
        OutPort port = getOutPort(portName);
        
        if ((port != null) && _queries.containsKey(port)) {
            EntityGroup result = null;
            
            // Only peek and pull requests build a subgroup here. Other message types are swallowed
            // without a reply, and a peek does not update the port value.
            if ((msg != null) && !"pull".equals(msg.getType())) {
                if ("need_to_peek".equals(msg.getType()) || "need_to_pull".equals(msg.getType())) {
                    result = buildQueriedSubgroup(port, msg);
                    
                    msg.setReturnType("notify");
                    msg.setReturnValue(result);
                }
            } else {
                // A pull or a null message builds the subgroup and also stores it as the port's
                // value.
                result = buildQueriedSubgroup(port, msg);
                
                if (msg != null) {
                    msg.setReturnType("notify");
                    msg.setReturnValue(result);
                }
                port.setValue(result);
            }
            
            // Every message on a query port is handled here and never reaches the inherited
            // handler.
            return true;
        }
        return super.defaultMessageHandler(portName, msg);
    }
    
    /**
     * Queries against the model's internal entity group and builds
     * the resulting sub group.
     * 
     * @param queryPort  the query port
     * @param msg  the pull message; may be <code>null</code>
     * 
     * @return  an entity group representing the results from the
     *          query
     */
    protected EntityGroup buildQueriedSubgroup(OutPort queryPort, Message msg) {
        if (getExperiment().getTracer().isEnabled()) {
            getExperiment().getTracer().trace(this, getResourceString(QUERIED_OUTPUT_SUBGROUP_PORT_MSG, queryPort));
        }
        
        DefaultEntityInspector inspector = _queryInspectors.get(queryPort);
        Rule rule = _queries.get(queryPort);
        
        // A query port with no rule or no inspector answers with the held root group object
        // itself, not a filtered subgroup.
        if ((rule == null) || (inspector == null)) {
            return _rootGroup;
        }
        EntityGroup result = new EntityGroup();
        
        RuleEntry entry = rule.getEntry(KEY_ATTRIBUTE);
        String keyAttrName = null;
        
        if (entry != null) {
            keyAttrName = entry.getExpression();
        }
        
        EntityType entityType = null;
        Object keyValue = null;
        
        // With a key attribute, the cookie picks the key: an entity cookie gives its own value of
        // that attribute, and any other cookie is used as the key itself. With no key value, an
        // empty group is returned.
        if (keyAttrName != null) {
            if (msg != null && msg.getCookie() != null) {
                if (msg.getCookie() instanceof Entity) {
                    Entity e = (Entity)msg.getCookie();
                    
                    int keyAttrIdx = e.getAttributeIndex(keyAttrName);
                    
                    if (keyAttrIdx >= 0) {
                        keyValue = e.getAttribute(keyAttrIdx);
                    }
                } else {
                    keyValue = msg.getCookie();
                }
            }
            if (keyValue == null) {
                return result;
            }
        }
        // The result group filters with the query inspector, so the entity type and attribute
        // terms still apply when entities are added below.
        result.setInspector(inspector);
        
        int step;
        int index;
        int keyAttrIdx = -1;
        QuerySearchClause searchClause = (QuerySearchClause)inspector.getRule();
        
        Entity[] entities = _rootGroup.getEntities().toArray(new Entity[0]);
        
        // A negative offset counts back from the end and walks backwards: with 10 entities, offset
        // -1 starts at index 9 and offset -3 at index 7. A positive offset is 1-based and walks
        // forwards, so offset 3 starts at index 2, and offsets 0 and 1 both start at index 0.
        if (searchClause.getOffset() < 0) {
            step = -1;
            index = entities.length + searchClause.getOffset();
        } else {
            step = 1;
            index = searchClause.getOffset() - 1;
            
            if (index < 0) {
                index = 0;
            }
        }
        // An out-of-range start index is only traced; the loop below then never runs and an empty
        // group is returned.
        if ((index < 0) || (index >= entities.length)) {
            if (getExperiment().getTracer().isEnabled()) {
                getExperiment().getTracer().trace(this, "query index out of bounds:  " + index);
            }
        }
        int count = 0;
        Object value;
        
        // The maximum count limits entities actually added to the result, not entities examined,
        // so rejected entities do not use up the limit.
        while ((count < searchClause.getMaxCount()) && (index >= 0) && (index < entities.length)) {
            Entity e = entities[index];
            
            if (count >= searchClause.getMaxCount()) {
                break; 
            }
            boolean passed = true;
            
            if (keyAttrName != null) {
                // The key attribute index is looked up again only when the entity type changes
                // from the previous entity, so runs of one type reuse the cached index.
                if (entityType != e.getType()) {
                    entityType = e.getType();
                    
                    keyAttrIdx = entityType.getAttributeIndex(keyAttrName);
                    
                    if (keyAttrIdx < 0) {
                        passed = false;
                    }
                }
                if (passed) {                    
                    value = e.getAttribute(keyAttrIdx);

                    if (keyValue != null) {
                        passed = keyValue.equals(value);
                    } else if (value != null) {
                        passed = value.equals(keyValue);
                    }
                }
            }
            if (passed) {
                passed = result.processEntity(e);
            }
            if (passed) {
                count++;
            }
           
            index += step;
        }
        return result;
    }
    
    /**
     * Defaults of offset 0 and Integer.MAX_VALUE start at the first entity and place no limit on
     * the count.
     */
    protected class QuerySearchClause
            extends SearchClause {
        
        private int _offset = 0;
        private int _maxCount = Integer.MAX_VALUE;
        
        public void setOffset(int offset) {
            _offset = offset;
        }
        
        public int getOffset() {
            return _offset;
        }
        
        public void setMaxCount(int maxCount) {
            _maxCount = maxCount;
        }
        
        public int getMaxCount() {
            return _maxCount;
        }
    }
}
