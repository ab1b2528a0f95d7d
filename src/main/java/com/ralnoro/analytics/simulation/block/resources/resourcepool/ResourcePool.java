package com.ralnoro.analytics.simulation.block.resources.resourcepool;

import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.block.des.queue.Queue;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityChangeEvent;
import com.ralnoro.analytics.simulation.entity.EntityChangeListener;
import com.ralnoro.analytics.simulation.entity.EntityHolder;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.ResourceChangeEvent;
import com.ralnoro.analytics.simulation.entity.ResourceEntity;
import com.ralnoro.analytics.simulation.entity.ValueInspector;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.utility.Experimental;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * <code>ResourcePool</code> simulation block represents a waiting area
 * for resource entities. It functions similar to a <code>Queue</code>
 * block, delegating the queueing to an internal <code>Queue</code>,
 * and can merge and split resource units.
 * <p>
 * <strong>In Ports</strong>
 * <p>
 * <ul>
 * <li><strong>InEntity</strong> &mdash; receives incoming entities.
 * </ul>
 * </p>
 * <strong>Out Ports</strong>
 * <p>
 * <ul>
 * <li><strong>OutEntity</strong> &mdash; sends entities to successor.
 * <li><strong>OutLength</strong> &mdash; length of internal queue.
 * </ul>
 * </p>
 */
@Experimental
public class ResourcePool extends Block implements EntityHolder {
    /**
     * Default block name.
     */
    public static final String BLOCK_NAME = "ResourcePool";

    /**
     * Canonical constant for <code>InPort</code> that receives 
     * incoming entities.
     */
    public static final String IN_ENTITY = "InEntity";
    /**
     * Canonical constant for <code>OutPort</code> that sends out
     * entities.
     */
    public static final String OUT_ENTITY = "OutEntity";
    /**
     * Canonical constant for <code>OutPort</code> of the length
     * of this queue.
     */
    public static final String OUT_LENGTH = "OutLength";

    /**
     * Localized message key corresponding to text message template for log message.
     */
    public static final String NOT_RESOURCE_ENTITY_MSG = "not.resource.entity.log.txt";
    /**
     * Localized message key corresponding to text message template for add entity
     */
    public static final String ADDED_ENTITY_MSG = "added.entity.trace.txt";

    /**
     * Localized message key corresponding to text message template for remove entity trace message.
     */
    public static final String REMOVED_ENTITY_MSG = "removed.entity.trace.txt";

    /**
     * Localized message key corresponding to text message template for merge entity trace message.
     */
    public static final String MERGED_ENTITY_MSG = "merged.entity.trace.txt";

    /**
     * Localized message key corresponding to text message template for split entity trace message.
     */
    public static final String SPLIT_ENTITY_MSG = "split.entity.trace.txt";

    /**
     * <code>InPort</code> for incoming entities.
     */
    protected InPort _inEntityPort;

    /**
     * <code>OutPort</code> for outgoing entities.
     */
    protected OutPort _outEntityPort;

    /**
     * <code>OutPort</code> for the number of entities
     * waiting in this queue.
     */
    protected OutPort _outLengthPort;

    /**
     * Constructs a resource pool with default name.
     */
    public ResourcePool() {
        this(BLOCK_NAME);
    }

    /**
     * Constructs a resource pool with the given name.
     * @param name the name of the newly created resource pool.
     */
    public ResourcePool(String name) {
        super(name);
        initializeBlock();
    }

    /**
     * Initializes this block. It is called in constructor.
     * @see #ResourcePool()
     * @see #ResourcePool(String)
     */
    protected void initializeBlock() {
        _queueDelegate = new Queue();
        // The pool starts with a LIFO policy, so the most recently queued resource is offered
        // first unless setQueueingPolicy replaces it; the FIFO default named on that factor does
        // not apply until the setter is called.
        _queueDelegate.setQueueingPolicyDescription("type==LIFO");
        _queueDelegate.setActivePullAtEmptied(true);
        _queueStrategy = new ResourceQueueStrategy();
        addInPort(_inEntityPort = new DefaultInPort(IN_ENTITY, Port.ENTITY));
        addOutPort(_outEntityPort = new DefaultOutPort(OUT_ENTITY,
                Port.ENTITY));
        addOutPort(_outLengthPort = new DefaultOutPort(OUT_LENGTH,
                Port.NUMBER));
    }

    /**
     * @return internal queue delegate
     */
    protected Queue getInternalQueue() {
        return _queueDelegate;
    }

    /**
     * <code>ResourcePool</code> delegates queue related operations to a
     * <code>Queue</code> block.
     */
    private Queue _queueDelegate;

    /**
     * Resource pool strategy, specializing the behavior of max/min inspector.
     */
    private EntityQueueStrategy _queueStrategy;

    /**
     * Sets the queueing policy description of the internal queue.
     * 
     * @param queueingPolicy the queueing policy description.
     */
    @FactorDescription(name = "QueueingPolicy", role = FactorRoleType.CATEGORICAL, type = FactorValueType.TEXT, label = "text description of queueing policy", defaultValue = "type==FIFO")
    public void setQueueingPolicy(String queueingPolicy) {
        _queueDelegate.setQueueingPolicyDescription(queueingPolicy);
    }

    /**
     * Gets the queueing policy description.
     * @return queueing policy description.
     * @see #setQueueingPolicy(String)
     */
    public String getQueueingPolicy() {
        return _queueDelegate.getQueueingPolicyDescription();
    }

    /**
     * Returns the first eligible resource that satisfies the inspector, or null.
     */
    protected Entity inspect(ValueInspector inspector) {
        return _queueStrategy.peek(inspector);
    }

    private interface EntityQueueStrategy {
        boolean addEntity(Entity entity);

        boolean contains(Object entity);

        Entity removeEntity();

        Entity removeEntity(Entity entity);

        Entity peek(ValueInspector inspector);

        Collection<Entity> batchPeek(ValueInspector inspector);

        void clear();

        int getQueueLength();
    }

    /**
     * Resource pool strategy, specializing the behavior of max/min inspector.
     */
    private class ResourceQueueStrategy implements EntityQueueStrategy {
        /**
         * Anything that is not an Entity is never contained.
         */
        public boolean contains(Object entity) {
            if (entity instanceof Entity)
                return _queueDelegate.getQueueingPolicy().contains(
                        ((Entity) entity));
            return false;
        }

        public boolean addEntity(Entity e) {
            return _queueDelegate.getQueueingPolicy().addEntity(e);
        }

        public Entity removeEntity() {
            return _queueDelegate.getQueueingPolicy().removeEntity();
        }

        public Entity removeEntity(Entity entity) {
            return _queueDelegate.getQueueingPolicy().removeEntity(entity);
        }

        public Entity peek() {
            return peek(null);
        }

        public Entity peek(ValueInspector inspector) {
            ResourceEntity result = null;
            
            if (inspector != null) {
                // The merge inspector also looks at resources that are not functional, so units
                // can merge into an out-of-service resource; every other inspector only sees
                // functional ones.
                boolean forFunctionalOnly = inspector != _mergeInspector;
                double expectedResult = inspector.getExpectedResult();
                double inspectionResult = 0;
                Collection<Entity> _items = _queueDelegate.getQueueingPolicy()
                .getHoldings();
                Iterator<Entity> iterator = _items.iterator();
                ResourceEntity e = null;
                while (iterator.hasNext()) {
                    e = (ResourceEntity)iterator.next();
                    // Resources with a pending change are never offered or merged into until their
                    // adjustment finishes.
                    if (e.isChangePending())
                        continue;
                    if (forFunctionalOnly && !e.isFunctional()) // resource is not in-service
                        continue;
                    inspectionResult = inspector.inspect(e);
                    // A resource matches when its inspection reaches the expected result; with a
                    // NaN expected result, any positive result matches.
                    if ((inspectionResult >= expectedResult) || (Double.isNaN(expectedResult) && inspectionResult > 0)) {
                        result = e;
                        break;
                    }
                }
            } else {
                result = (ResourceEntity)_queueDelegate.getQueueingPolicy().peek();
            }
            // A resource at or below this tiny unit threshold counts as empty and is not returned,
            // except to the merge inspector, which may pick a zero-unit resource to merge into.
            if ((inspector != _mergeInspector) && result != null) {
                double resourceUnits = result.getUnits();
                if (resourceUnits <= 2.5e-323) {
                    result = null; // no units available
                }
            }
            return result;
        }

        /**
         * Finds resources whose positive inspection results add up to the expected result. If one
         * resource reaches it alone, only that one is returned and earlier picks are dropped.
         * Example: expected 5, results 2 then 4 gives both (sum 6); results 2 then 6 gives only
         * the second. Returns null if the total stays below the expected result.
         */
        public Collection<Entity> batchPeek(ValueInspector inspector) {
            ArrayList<Entity> result = null;
            ResourceEntity e = null;
            
            if (inspector != null) {
                boolean forFunctionalOnly = inspector != _mergeInspector;
                double expectedResult = inspector.getExpectedResult();
                double inspectionResult = 0;
                double availableAmount = 0;
                Collection<Entity> _items = _queueDelegate.getQueueingPolicy()
                                            .getHoldings();

                Iterator<Entity> iterator = _items.iterator();
                e = null;
                while (iterator.hasNext()) {
                    e = (ResourceEntity)iterator.next();
                    if (e.isChangePending())
                        continue;
                    if (forFunctionalOnly && !e.isFunctional()) // resource is not in-service
                        continue;
                    inspectionResult = inspector.inspect(e);
                    if (!(inspectionResult > 0))
                        continue;
                    availableAmount += inspectionResult;
                    if (inspectionResult >= expectedResult) {
                        if (result == null)
                            result = new ArrayList<Entity>(1);
                        else
                            result.clear();
                        result.add(e);
                        break;
                    } else {
                        if (result == null) {
                            result = new ArrayList<Entity>();
                        }
                        result.add (e);
                        if (availableAmount >= expectedResult)
                            break;
                    }
                }
                // With a NaN expected result this test is false, so every eligible positive
                // resource is collected.
                if (availableAmount < expectedResult) {
                    result = null;
                }
            } else {
                // Without an inspector, at most one resource is returned, subject to the same
                // zero-unit check as peek.
                e = (ResourceEntity)peek(null);
                if (e != null) {
                    result = new ArrayList<Entity>(1);
                    result.add(e);
                }
            }
            return result;
        }

        public int getQueueLength() {
            return _queueDelegate.getQueueingPolicy().queueLength();
        }

        public void clear() {
            _queueDelegate.getQueueingPolicy().removeAllEntities(false);
        }
    }

    private boolean _toProcessUnits = true;
    
    /**
     * Set to true to process (merge, split) resource units; otherwise, process entire resources
     * @param toProcess boolean to process units
     */
    public void setProcessingUnits (boolean toProcess) {
        _toProcessUnits = toProcess;
    }
    
    /**
     * Get the value indicating whether units are processed. 
     * @return true for processing units (default); otherwise, false for processing entire resources.
     * @see #setProcessingUnits(boolean)
     */
    public boolean isProcessingUnits() {
        return _toProcessUnits;
    }

    private Map<String,String[]> _mergeKeys;
    private boolean _isAutoMatchAllField;

    /**
     * Set attribute keys that is used for merging resources.
     * 
     * @param keys
     *            map from entity type name to array of keys
     */
    public void setMergeKeys(Map<String,String[]> keys) {
        // Null gives an empty map. The map is copied, but the key arrays are shared with the
        // caller.
        if (keys == null)
            _mergeKeys = new LinkedHashMap<String,String[]>();
        else
            _mergeKeys = new LinkedHashMap<String,String[]>(keys);
    }

    /**
     * Get currently defined merge keys from entity type name to 
     * array of keys.
     * 
     * @return merge keys
     */
    public Map<String,String[]> getMergeKeys() {
        // Returns the live map, which is null until a setter runs.
        return _mergeKeys;
    }

    /**
     * Set attribute keys that is used for merging resources
     * of the given entity type.
     * 
     * @param entityTypeName
     *            name of the entity type
     * @param attributeNames
     *            array of keys
     */
    public void setMergeKeys(String entityTypeName, String[] attributeNames) {
        if (_mergeKeys == null)
            _mergeKeys = new LinkedHashMap<String,String[]>();
        _mergeKeys.put(entityTypeName, attributeNames);
    }

    /**
     * Get currently defined merge keys for the given entity type name.
     * 
     * @return merge keys
     */
    public String[] getMergeKeys(String entityTypeName) {
        if (_mergeKeys == null)
            return null;
        return _mergeKeys.get(entityTypeName);
    }

    /**
     * Set true to automatically match all fields excluding implicit fields.
     * The implicit field are
     * <dl>
     * <dt><code>Id</code></dt>
     * <dd>entity id</dd>
     * <dt><code>BirthTime</code></dt>
     * <dd>time when the entity was born</dd>
     * <dt><code>ResourceUnits</code></dt>
     * <dd>resource units</dd>
     * </dl>
     * 
     * @param toMatchAll
     *            true to enable; otherwise false.
     * @see #getAutoMatchAllFields()
     */
    public void setAutoMatchAllFields(boolean toMatchAll) {
        _isAutoMatchAllField = toMatchAll;
    }

    /**
     * Get true if the setting to match all field is turned on; otherwise, false.
     * 
     * @return the state
     * @see #setAutoMatchAllFields(boolean)
     */
    public boolean getAutoMatchAllFields() {
        return _isAutoMatchAllField;
    }

    /**
     * Merge the units from the unprocessed resource entity into another
     * specified by attribute keys.
     * 
     * @param e resource entity to be merged
     * @return the entity holding the merged units, or null if none matched
     */
    private ResourceEntity mergeUnits(ResourceEntity e) {
        // Merges e's units into another pooled resource of the same type whose merge keys match.
        // Example: holder 3 units, e 2 units gives holder 5. e's own units are left unchanged; the
        // caller disposes of e or removes it.
        _mergeInspector.setMergeCandidate (e);
        ResourceEntity holder = (ResourceEntity) _queueStrategy.peek(_mergeInspector);
        // The inspector never matches the candidate itself, so this guard is only a fallback.
        if (holder == null || holder == e) {
            return null;
        }
        int attrIndex = e.getAttributeIndex("ResourceUnits");
        double value1 = holder.getDoubleValue(attrIndex);
        double value2 = e.getDoubleValue(attrIndex);
        // Blocked so the holder's unit change does not make the listener schedule another merge or
        // push for it.
        _resourceChangeListener.setBlocked(true); // temporarily turn off listening
        holder.setValue(attrIndex, value1 + value2);
        _resourceChangeListener.setBlocked(false); // restore listening
        return holder;
    }
    
    /**
     * Splits the needed resource units off the given entity.
     * @param e entity to split; keeps the remaining units
     * @param unitsNeeded units needed
     * @return new entity holding the split units, or null if the entity has no units
     */
    private Entity splitUnits (Entity e, double unitsNeeded)
    {
        int attrIndex = e.getAttributeIndex("ResourceUnits");
        // Returns null when the entity's type has no ResourceUnits attribute.
        if (attrIndex < 0)
            return null; // no units
        Entity result = null;
        double unitsAvailable = e.getDoubleValue(attrIndex);
        double outUnits, remainUnits;
        // Hands out at most what is needed and keeps the rest in the pooled entity. Example: 5
        // available, 3 needed gives 3 out and 2 kept. A need of Double.MAX_VALUE or NaN hands out
        // all 5 and keeps 0.
        if (unitsAvailable > unitsNeeded) {
            outUnits = unitsNeeded;
            remainUnits = unitsAvailable - unitsNeeded;
            if (remainUnits < 0)
                remainUnits = 0; 
        } else {
            outUnits = unitsAvailable;
            remainUnits = 0;
        }
        // Only an emptied entity is hidden from the listener; a partial remainder still fires an
        // adjustment.
        if (remainUnits < 2.5e-323) { // turn off listening
            _resourceChangeListener.setBlocked(true);
        }
        e.setValue(attrIndex, remainUnits);
        _resourceChangeListener.setBlocked(false);
        // The clone is taken after the remainder is set and then given the outgoing units. The
        // original stays pooled, so the queue length does not change in unit mode.
        result = getExperiment().cloneEntity(e);
        result.setValue(attrIndex, outUnits);
        return result;
    }

    /**
     * Finds a resource entity in the pool whose units the merge candidate
     * can be merged into.
     */
    private class MergeInspector implements ValueInspector {
        private ResourceEntity _candidate;
        private String[] _mergeKeys;
        private int[] _mergeKeyIndices; 

        public double getExpectedResult() {
            return 1; // one match is enough
        }

        public void start() {
        }

        public double conclude() {
            return Double.NaN;
        }

        /**
         * Returns 1 for a match and -0.0 otherwise. A match needs the same type and a different
         * entity. With merge keys, it also needs an equal state and equal key attributes, where
         * two nulls count as equal. Without keys, any resource of the same type matches and state
         * is not compared.
         */
        public double inspect(Object value) {
            if (getMergeCandidate() != null && value instanceof ResourceEntity) {
                if (value == getMergeCandidate())
                    return -0.0;
                ResourceEntity e = (ResourceEntity) value;
                if (e.getType() != getMergeCandidate().getType())
                    return -0.0; // no match
                if (_mergeKeyIndices == null || _mergeKeyIndices.length == 0) {
                    return 1; // any matches
                } else {
                    if (!getMergeCandidate().getState().equals (e.getState()))
                        return -0.0;
                    for (int i = 0; i < _mergeKeyIndices.length; ++i) {
                        int attrIndex = _mergeKeyIndices[i];
                        // A merge key that the type lacks makes every resource fail to match.
                        if (attrIndex < 0)
                            return -0.0; 
                        Object value1 = getMergeCandidate().getAttribute(attrIndex);
                        Object value2 = e.getAttribute(attrIndex);
                        if ((value1 != null && !value1.equals(value2)) ||
                            (value2 != null && !value2.equals(value1))) {
                            return -0.0;
                        }
                    }
                    return 1;
                }
            }
            return -0.0;
        }

        public void setMergeCandidate(ResourceEntity e) {
            // Key indices are cached per entity type and rebuilt only when the candidate's type
            // changes. Changed merge keys or auto-match settings take effect on a type change or
            // when start() recreates the inspector. Passing null keeps the cached indices.
            if (e != null && (_candidate == null || _candidate.getType() != e.getType())) {
                EntityType type = e.getType();
                String[] keys = (getMergeKeys() != null) ? 
                        getMergeKeys().get(type.getName()): null;
                if (keys != null) {
                    _mergeKeyIndices = new int[keys.length];
                    for (int i = 0; i < keys.length; ++i)
                        _mergeKeyIndices[i] = e.getAttributeIndex (keys[i]);
                } else if (getAutoMatchAllFields()) {
                    // Example: attributes Id, BirthTime, ResourceUnits, Color, Size give count
                    // 5-3=2, and only Color and Size are compared.
                    int IDIdx = type.getAttributeIndex("Id");
                    int BirthTimeIdx = type.getAttributeIndex("BirthTime");
                    int UnitsIdx = type.getAttributeIndex("ResourceUnits");
                    int count = type.getAttributeCount();
                    if (IDIdx >= 0) --count;
                    if (BirthTimeIdx >= 0) --count;
                    if (UnitsIdx >= 0) --count;
                    _mergeKeyIndices = new int[count];
                    int j = 0;
                    for (int i = 0; i < type.getAttributeCount(); ++i) {
                        if (IDIdx != i && BirthTimeIdx != i && UnitsIdx != i)
                            _mergeKeyIndices [j++] = i;
                    }
                } else
                    _mergeKeyIndices = null;
            }
            _candidate = e;
        }

        public ResourceEntity getMergeCandidate() {
            return _candidate;
        }

    }

    private MergeInspector _mergeInspector = new MergeInspector();

    private HashMap<ResourceEntity,ResourceEntity> _pendingEntities;
    
    @Override
    public void preRun() {
        super.preRun();
        // clear queue
        _queueStrategy.clear();
        // Rebuilt each run; resources waiting for a change to finish are parked here.
        _pendingEntities = new HashMap<ResourceEntity,ResourceEntity>();
    }

    @Override
    public void start() {
        // Recreated so cached key indices reflect the merge settings in force for this run.
        _mergeInspector = new MergeInspector();
        _resourceChangeListener.setBlocked(false);
        // Sets the initial length without pushing it.
        _outLengthPort.setValue(_queueStrategy.getQueueLength());
        super.start();
    }

    @Override
    public void postRun() {
        if (_outLengthPort.getTargetsCount() > 0)
            _outLengthPort.push(Integer.valueOf(_queueStrategy.getQueueLength ()));
        super.postRun();
    }

    @PortMessageHandler(portNames = { OUT_ENTITY })
    public void onOutEntity(Message msg) {
        // A null message is a direct pull. A pull for a ResourceEntity is served only if this pool
        // owns it; any other message goes to the negotiation branch below.
        boolean toPull = msg == null;
        Entity e = null;
        ValueInspector inspector = null;
        if (msg != null) {
            if (msg.getType() == "pull"
                && msg.getCookie() != null
                && msg.getCookie()instanceof ResourceEntity) {
                e = (ResourceEntity) msg.getCookie();
                toPull = (e.getOwner() == this);
            }
            inspector = msg.getInspector();
        }

        if (toPull) {
            int queueLength0 = _queueStrategy.getQueueLength();

            // A requested resource that is still pooled is removed whole, or in unit mode has its
            // units split off below.
            if (msg != null 
                && msg.getCookie() != null 
                && _queueStrategy.contains(msg.getCookie())) {
                if (e != msg.getCookie())
                    e = (Entity) msg.getCookie();
                if (!isProcessingUnits())
                    e = _queueStrategy.removeEntity(e); // remove the requested entity
            } else if (inspector != null) {
                e = _queueStrategy.peek(inspector); // resources with positive availability
                if (!isProcessingUnits())
                    e = _queueStrategy.removeEntity(e);
            } else {
                // In unit mode the head resource stays pooled and only its units leave; otherwise
                // the head is removed.
                if (isProcessingUnits())
                    e = _queueStrategy.peek(null);
                else
                    e = _queueStrategy.removeEntity();
            }
            
            if (e != null && isProcessingUnits()) {
                double unitsNeeded; 
                // The units handed out come from the inspector's expected result; without an
                // inspector, all units go.
                if (inspector != null)
                    unitsNeeded = inspector.getExpectedResult();
                else
                    unitsNeeded = Double.MAX_VALUE; // just as much as we have
                Entity e2 = splitUnits(e, unitsNeeded);
                // The clone leaves, and the pooled entity keeps the remainder.
                if (e2 != e && e2 != null) {
                    if (getExperiment().getTracer().isEnabled())
                        getExperiment().getTracer().trace(this, 
                                getResourceString(SPLIT_ENTITY_MSG, Integer.valueOf(e2.getId ()), Double.valueOf(((ResourceEntity)e2).getUnits())),
                                e2);
                    e = e2;
                }

            }
            if (e != null && getExperiment().getTracer().isEnabled())
                getExperiment().getTracer().trace(this, 
                        getResourceString(REMOVED_ENTITY_MSG, Integer.valueOf(e.getId ())),
                        e);
            // the entity is no longer in this block
            if (e != null)
                ((ResourceEntity)e).setSeized(true);
            _outEntityPort.setValue(e);
            if (msg != null && "pull".equals(msg.getType())) {
                msg.setReturnType("notify");
                msg.setReturnValue(e);
            }

            // Length is pushed only when it changed and the port has targets; in unit mode it
            // usually does not change.
            if (queueLength0 != _queueStrategy.getQueueLength()
                && _outLengthPort.getTargetsCount() > 0) {
                _outLengthPort.push(Integer.valueOf(_queueStrategy.getQueueLength()));
            }
        } else if (msg != null) {
            Entity returnedEntity = null;
            String returnType = "reject";
            // The answer defaults to reject. With an inspector the pool agrees at once; without
            // one, it first offers the resource downstream and agrees only if downstream answers
            // need_to_pull.
            if ("need_to_pull".equals(msg.getType())) {
                // search for matching
                if(_queueStrategy.contains(msg.getCookie()))
                    returnedEntity = (Entity) msg.getCookie();
                else
                    returnedEntity = _queueStrategy.peek(msg.getInspector());
                if (returnedEntity != null) {
                    if (msg.getInspector() != null) {
                        returnType = "want_to_push";
                    } else {
                        Message m1 = new Message(_outEntityPort, "want_to_push", getExperiment().getCurrentTime(), returnedEntity);
                        _outEntityPort.fireMessageDownstream(m1);
                        if ("need_to_pull".equals(m1.getReturnType()))
                            returnType = "want_to_push";
                    }
                }
                if (returnType == "want_to_push")
                    msg.setReturnValue(returnedEntity);
            } else if ("need_to_peek".equals(msg.getType())) {
                // search for matching
                boolean simplePeekOnly = (_queueStrategy.getQueueLength() == 1);
                if (isProcessingUnits() || simplePeekOnly) {
                    returnedEntity = _queueStrategy.peek (msg.getInspector());
                    if (returnedEntity != null) {
                        returnType = "notify";
                        msg.setReturnValue(returnedEntity);
                    }
                }
                if (returnedEntity == null && !simplePeekOnly) {
                    // can it be supplied in bulk?
                    Collection<Entity> entityBatch = _queueStrategy.batchPeek(msg.getInspector());
                    if (entityBatch != null && !entityBatch.isEmpty()) {
                        returnType = "notify";
                        // One resource is returned as an Entity and several as an Object array, so
                        // the requester must handle both shapes.
                        if (entityBatch.size() == 1)
                            msg.setReturnValue(entityBatch.toArray()[0]);
                        else
                            msg.setReturnValue(entityBatch.toArray());
                    }
                }
            }
            msg.setReturnType(returnType);
        }
    }

    @PortMessageHandler(portNames = { IN_ENTITY })
    public void onInEntity(Message msg) {
        Entity e = BlockUtilities.findPushedEntity(msg, _inEntityPort);
        if (e != null) {
            // Non-resource entities are logged and rejected and never join the pool.
            if (!(e instanceof ResourceEntity)) { 
                getExperiment().getLogger().log (new SimLogRecord(
                        Level.SEVERE, 
                        getResourceString(
                                NOT_RESOURCE_ENTITY_MSG,
                                Integer.valueOf(e.getId ()),
                                e), 
                        this, 
                        getExperiment().getCurrentTime()));
                if (msg != null)
                    msg.setReturnType("reject");
                return;
            }
            ResourceEntity re = (ResourceEntity) _inEntityPort.getValue();
            // The pool takes ownership and clears the seized flag before the resource is queued or
            // parked.
            re.setOwner(this);
            re.setSeized(false);
            // A resource whose change is still pending waits in the pending map until the listener
            // sees it finish.
            if (re.isChangePending()) {
                _pendingEntities.put (re, re);
            } else
                processInEntity (re);
        } else if (msg != null
            && "want_to_push".equals(msg.getType())
            && msg.getCookie() != null
            && msg.getCookie()instanceof ResourceEntity) {
            msg.setReturnType ("need_to_pull");
        }
    }

    protected void processInEntity (ResourceEntity re) {
        boolean merged = false;
        // The incoming units are recorded before merging; they are the amount later offered
        // downstream.
        double unitsHint = re.getUnits (); // original units for hint
        ResourceEntity mergedUnitsHolder = re;
        if (isProcessingUnits()) {
            mergedUnitsHolder = mergeUnits(re); // merge into one; only positive availability
            merged = mergedUnitsHolder != null;
        }
        
        if (merged) {
            // The listener is blocked while the merged-away entity is disposed of, so no
            // adjustment event reacts to it.
            _resourceChangeListener.setBlocked(true); // temporarily turn off listening
            getExperiment().disposeEntity(re);
            if (getExperiment().getTracer().isEnabled())
                getExperiment().getTracer().trace(
                    this,
                    getResourceString(
                        MERGED_ENTITY_MSG,
                        Integer.valueOf(re.getId()),
                        Double.valueOf(re.getUnits())), re);
            _resourceChangeListener.setBlocked(false); // restore listening
        } else {
            _queueStrategy.addEntity(re);
            if (getExperiment().getTracer().isEnabled())
                getExperiment().getTracer().trace(
                    this,
                    getResourceString(
                        ADDED_ENTITY_MSG,
                        Integer.valueOf(re.getId())), re);
            // Length is pushed only when it differs from the last value and the port has targets.
            if (_outLengthPort.getTargetsCount() > 0 && 
                    !_outLengthPort.getValue ().equals (_queueStrategy.getQueueLength()))
                    _outLengthPort.push(new Integer(_queueStrategy.getQueueLength()));
        }

        if (mergedUnitsHolder != null)
            attemptToPushResource(mergedUnitsHolder, unitsHint);
        else
            attemptToPushResource(re, unitsHint);
    }
    
    protected void attemptToPushResource(ResourceEntity re, double unitsHint) {
        // No offer is made unless the resource holds at least the hinted units and more than the
        // zero threshold. Example: holder 3 plus 2 merged makes 5 with a hint of 2, so 2 are
        // offered and 3 stay.
        if (re.getUnits () < unitsHint || re.getUnits () < 2.5e-323) {
            return;
        }
        Message m = new Message(_outEntityPort, "want_to_push", getExperiment().getCurrentTime(), re);
        _outEntityPort.fireMessageDownstream(m);
        if ("need_to_pull".equals(m.getReturnType())) {
            // In unit mode only the hinted units leave as a clone; otherwise the whole resource
            // leaves the queue.
            if (isProcessingUnits())
                re = (ResourceEntity) splitUnits(re, unitsHint); // take only what is needed
            else
                _queueStrategy.removeEntity(re);
            re.setSeized(true);
            re.setOwner(m.getTarget());
            if (getExperiment().getTracer().isEnabled())
                getExperiment().getTracer().trace(this,
                                                  getResourceString(REMOVED_ENTITY_MSG, Integer.valueOf(re.getId ())),
                                                  re);
            // The outgoing entity is no longer watched, so its later changes do not reach this
            // pool.
            re.removeChangeListener(_resourceChangeListener);
            _outEntityPort.push(re, m);
        }

        if (_outLengthPort.getTargetsCount() > 0 && 
                !_outLengthPort.getValue ().equals (_queueStrategy.getQueueLength()))
                _outLengthPort.push(new Integer(_queueStrategy.getQueueLength()));
    }

    @PortMessageHandler(portNames = { OUT_LENGTH })
    public void onOutLength(Message msg) {
        _outLengthPort.setValue(_queueStrategy.getQueueLength());
    }

    private class MyEntityChangeListener implements EntityChangeListener {
        private boolean _isBlocked;

        public void setBlocked(boolean isBlocked) {
            _isBlocked = isBlocked;
        }

        public boolean isBlocked() {
            return _isBlocked;
        }

        /**
         * Only state and unit adjustments matter, and nothing is done while blocked.
         */
        public void entityChanged(EntityChangeEvent e) {
            if (isBlocked())
                return;
            if (e.getType() == ResourceChangeEvent.Type.STATE_ADJUSTED
                || e.getType() == ResourceChangeEvent.Type.UNITS_ADJUSTED) {
                resourceAdjustedImpl (e.getSource());
            }
        }
        private void resourceAdjustedImpl(Object entity) {

            boolean isMyPending = _pendingEntities.containsKey (entity); // exists?
            if (!isMyPending) {
                // Resources that are neither parked here nor pooled are ignored.
                if (!_queueStrategy.contains(entity)) {
                    return; // not in my domain
                }
            }
            final ResourceEntity re = (ResourceEntity) entity;
            if (re.isChangePending())
                return; // change still pending
            SimEvent simEvent;
            // A parked resource is unparked and unwatched, then processed as a new arrival.
            if (isMyPending) {
                // it was my pending, push in 
                _pendingEntities.remove(re); 
                re.removeChangeListener (this);

                simEvent = new SimEvent() {
                    public void actions() {
                        processInEntity (re);
                    }
                };
            } else {
                // A pooled resource that changed is merged into a matching one if possible and
                // removed, then offered downstream.
                simEvent = new SimEvent() {
                    public void actions() {
                        ResourceEntity mergedUnitsHolder = re;
                        double unitsHint = re.getUnits (); // original units for hint
                        if (isProcessingUnits()) {
                            mergedUnitsHolder = mergeUnits(re);
                            if (mergedUnitsHolder != null)
                                _queueStrategy.removeEntity(re); // remove what is merged
                        }
                
                        if (mergedUnitsHolder != null)
                            attemptToPushResource(mergedUnitsHolder, unitsHint);
                        else
                            attemptToPushResource(re, unitsHint);
                    }
                };
            }
            
            // The work runs as an event scheduled at zero delay rather than inside the change
            // notification.
            getExperiment().getScheduler().schedule(simEvent, 0); // queue
        }

    }

    private MyEntityChangeListener _resourceChangeListener = new MyEntityChangeListener();

    /**
     * This is the listener resource entities must carry for pending and adjusted resources to be
     * handled.
     */
    public EntityChangeListener getEntityChangeListener() {
        return _resourceChangeListener;
    }
}
