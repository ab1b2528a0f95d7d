package com.ralnoro.analytics.simulation.block.des.batch;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.block.BiPort;
import com.ralnoro.analytics.simulation.block.BlackBox;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.CompoundBlock;
import com.ralnoro.analytics.simulation.block.DefaultBiPort;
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
import com.ralnoro.analytics.simulation.entity.EntityType;

import java.util.ArrayList;

/**
 * Block that merges several entities into a single carrier entity that represents
 * a bunch of these entities. The batch size can be controlled by any number
 * incoming through port "InBatchSize". A Signal can fire up a batch before
 * it is filled with the defined amount of entities.
 * <p/>
 * The queueing policy of the internal queue can be set by passing a
 * text description of the policy.
 *
 * It uses an {@link com.ralnoro.analytics.simulation.block.des.queue.Queue}
 * to hold the entities.
 *
 */
public class Batch extends CompoundBlock implements BlackBox {
    /** Name. */
    public final static String BLOCK_NAME = "Batch";
    /** Incoming carrier entities from preceding block. */
    public static final String IN_CARRIER = "InCarrier";
    /** Incoming entities to be loaded onto carrier. */
    public static final String IN_ENTITY = "InEntity";
    /** Signal to finish carrier even before the carrier is completely filled. */
    public static final String IN_SIGNAL = "InSignal";
    /** Outgoing entities to block downstream. */
    public static final String OUT_CARRIER = "OutCarrier";
    /** Balked entities routed out to block downstream. */
    public static final String OUT_BALK = "OutBalk";
    /** Any int that specifies the batchsize. */
    public static final String IN_BATCH_SIZE = "InBatchSize";
    /**
     * Internal port that receives the queue's length so length changes reach onQueueLength.
     */
    private static final String INTERNAL_QUEUE_LENGTH = "InternalQueueLength";
    /** Resource String. */
    public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
    /** If a boolean-nonfalse/Entity enters, we finish the carrier even if carrier is not filled. */
    private InPort _inSignal;
    private InPort _inCarrier;
    private BiPort _inEntity;
    private OutPort _outCarrier;
    private OutPort _outBalk;
    private BiPort _inBatchSize;
    private Entity _carrierEntity;
    private Queue _queue;
    private InPort _queueInEnity;
    private OutPort _queueOutEnity;
    private OutPort _queueLength;
    private boolean _isLoading;

    /** Constructor. Creates a batch block with name 'Batch'. */
    public Batch() { this(BLOCK_NAME); }

    /**
     * Instantiates a batch block with a specific name.
     *
     * @param name to use for the new batch block.
     */
    public Batch(String name) {
	super(name);
	initializeBlock();
    }

    protected void initializeBlock()
    {
	addInPort(_inCarrier = new DefaultInPort(IN_CARRIER, Port.ENTITY));
        addInPort(_inEntity = new DefaultBiPort(IN_ENTITY, Port.ENTITY));
	addOutPort(_outCarrier = new DefaultOutPort(OUT_CARRIER, Port.ENTITY));
        addOutPort(_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY));
        addInPort(_inSignal = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN));
        addInPort(_inBatchSize = new DefaultBiPort(IN_BATCH_SIZE, Port.NUMBER));
	Queue queue = _queue = new Queue();
	// Sets the internal queue's active pull at emptied option to true.
	queue.setActivePullAtEmptied(true);
	addBlock(_queue);
        _queueOutEnity = queue.getOutPort("OutEntity");
        _queueInEnity = queue.getInPort("InEntity");
        BlockUtilities.connect(_inEntity, _queueInEnity);
        InPort queueCapacity = queue.getInPort("InCapacity");
        // Batch size is fed straight into the queue's capacity, so capacity and batch size stay
        // equal.
        BlockUtilities.connect(_inBatchSize, queueCapacity);
        _queueLength = queue.getOutPort("OutLength");
        InPort myQueueLength = new DefaultInPort(INTERNAL_QUEUE_LENGTH, Port.NUMBER);
        // Owned by this block so its messages come to this block's handlers.
        myQueueLength.setBlock(this);
        BlockUtilities.connect(_queueLength, myQueueLength);
    }

    public void setBatchSize(int size) {
	Number length = (Number) _queueLength.getValue();
	if (length != null) {
	    int oldSize = length.intValue();
	    // Shrinking below the queued count first ships the excess, e.g. 5 queued and size 3 sends
	    // a carrier of 2, then capacity drops.
	    if (oldSize > size) loadEntities(oldSize - size);
	}
        _queue.setCapacity(size);
    }

    public int getBatchSize()
	{ return _queue.getCapacity(); }

    /**
     * Returns the internal Queue block.
     *
     * @return the internal Queue block
     */
    protected Queue getInternalQueue() { return _queue; }

    /**
     * Sets the queueing policy that is used to sort entities in the queue.
     *
     * @param queueingPolicy as a String.
     */
    @FactorDescription(name = "QueueingPolicy", role = FactorRoleType.CATEGORICAL,
		type = FactorValueType.TEXT, label = "text description of queueing policy",
		defaultValue = "type==FIFO")
    public void setQueueingPolicy(String queueingPolicy)
	{ _queue.setQueueingPolicyDescription(queueingPolicy); }

    /**
     * Returns the queueing policy.
     *
     * @return the queueing policy as a String
     */
    public String getQueueingPolicy()
	{ return _queue.getQueueingPolicyDescription(); }


    @Override
    public void init(Experiment experiment) {
	super.init(experiment);
	_carrierEntity = null;
        // Refetches the queue's InEntity port after super.init.
        _queueInEnity = _queue.getInPort("InEntity");
    }

    @Override
    public void start() {
	super.start();
    }

    @Override
    public void preRun() {
	_carrierEntity = null;
    }

    /**
     * Takes an incoming carrier if none is held and loads entities onto it;
     * a carrier arriving while one is already held is destroyed.
     */
    @PortMessageHandler(portNames = {IN_CARRIER})
    public void onInCarrier(Message msg) {
        Entity e = BlockUtilities.findPushedEntity(msg, _inCarrier);
        if (e != null) {
	    if (_carrierEntity == null) {
                _carrierEntity = (Entity) _inCarrier.getValue();
		// The loading guard stops re-entry, since pulling from the queue changes its length and
		// fires onQueueLength.
		if (!isLoading()) loadEntities();
	    } else {
                Entity entity = (Entity) _inCarrier.getValue();
		getExperiment().disposeEntity(entity);
		getExperiment().getTracer().trace(this,
                    getResourceString(DESTROYED_ENTITY_MSG, entity.getId()), entity);
	    }
        } else if (msg != null && "want_to_push".equals(msg.getType())) {
	    // Only one carrier is held at a time, so further carriers are refused while one waits.
	    if (_carrierEntity != null) msg.setReturnType("reject");
            else msg.setReturnType("need_to_pull");
        }
    }

    @PortMessageHandler(portNames = {IN_ENTITY})
    public boolean onInEntity(Message msg) {
	if (!isLoading()) loadEntities();
	return false;
    }

    @PortMessageHandler(portNames = {IN_SIGNAL})
    public void onInSignal(Message msg) {
        if (msg == null || "push".equals(msg.getType())) {
            Object value = _inSignal.getValue();
	    if (value != null) {
		// Any non-false signal ships a carrier with whatever is queued, not waiting for capacity.
		if (!Boolean.FALSE.equals(value)) loadEntities(false);
		// An entity used as a signal is disposed after triggering.
		if (value instanceof Entity)
		    getExperiment().disposeEntity((Entity) value);
	    }
        } else if (msg != null && "want_to_push".equals(msg.getType())) {
            msg.setReturnType("need_to_pull");
        }
    }

    @PortMessageHandler(portNames = {IN_BATCH_SIZE})
    public void onInBatchSize(Message msg) {
        if (msg == null || "push".equals(msg.getType())) {
            Object value = _inBatchSize.getValue();
	    // Non-numeric batch sizes are ignored.
	    if (value != null && value instanceof Number) {
		setBatchSize(((Number) value).intValue());
		if (msg != null) msg.setReturnType("notify");
	    }
        } else if (msg != null && "want_to_push".equals(msg.getType())) {
	    // Only numeric offers are pulled; other offers get no return type.
	    if (msg.getCookie() != null && msg.getCookie() instanceof Number)
	        msg.setReturnType("need_to_pull");
	}
    }

    /**
     * Handles passive pull; clears the port value and rejects the request
     * to prevent sending entities downstream this way.
     */
    @PortMessageHandler(portNames = {OUT_CARRIER})
    public void onOutCarrier(Message msg) {
	if (msg == null || "pull".equals(msg.getType()))
	    _outCarrier.setValue(null);
        if (msg != null) msg.setReturnType("reject");
    }

    /**
     * Loads entities when the length of the internal queue changes.
     *
     */
    @PortMessageHandler(portNames = {INTERNAL_QUEUE_LENGTH})
    public void onQueueLength(Message msg) {
	// Only direct calls load; queue-length messages are ignored here.
	if (!isLoading() && msg == null)
	    loadEntities();
    }

    /**
     * Useful as a guard.
     *
     * @param value
     */
    protected void setLoading(boolean value) { _isLoading = value; }
    protected boolean isLoading() { return _isLoading; }

    /**
     * Retrieve as many entities as asked for and add them to the current batch / Carrier.
     */
    protected void loadEntities(int count) {
	// A zero or negative count loads and ships nothing.
	if (count <= 0) return;
	if (_carrierEntity == null) {
	    // Without a carrier source a Default entity is created as carrier, stamped with the
	    // current time as BirthTime.
	    if (_inCarrier.getConnectionCount() == 0) {
                EntityType type = getExperiment().findEntityType("Default");
		_carrierEntity = getExperiment().createEntity(type);
		_carrierEntity.setOwner(this);
                _carrierEntity.setValue(type.getAttributeIndex("BirthTime"), getExperiment().getCurrentTime());
	    } else {
		Message msg = new Message(_inCarrier, "need_to_pull", getExperiment().getCurrentTime());
		_inCarrier.fireMessageUpstream(msg);
		// If upstream has no carrier to offer, nothing is loaded and queued entities stay put.
		if ("want_to_push".equals(msg.getReturnType()))
		    _carrierEntity = (Entity) _inCarrier.pull(msg);
	    }
	    if (_carrierEntity == null) return;
	}
	setLoading(true);
	try {
	    // Children must be allowed before entities are attached.
	    _carrierEntity.setAllowsChildren(true);
	    ArrayList<Entity> children = _carrierEntity.getChildren();
	    Entity e; // the entity that has to be added to the carrier
	    while (count > 0) {
		e = (Entity) _queueOutEnity.pull();
		if (e != null) {
		    e.setParent(_carrierEntity);
		    children.add(e);
		}
	        // Decremented even when the pull yields nothing, so the loop ends after count tries
	        // and the carrier may hold fewer.
	        count --;
	    }
	} finally {
	    // Clears the guard even if a pull throws, or loading would stay blocked.
	    setLoading(false);
	}
	OutPort outPort = BlockUtilities.pushEntityOut(_carrierEntity, new OutPort[] {_outCarrier, _outBalk}, getExperiment().getCurrentTime());
	if (outPort == null) {
	    // if the push out fails, the carrier is destroyed
	    BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, _carrierEntity);
	    getExperiment().disposeEntity(_carrierEntity);
	}
	// The carrier is released in both cases, so the next batch starts with a new one.
	_carrierEntity = null;
    }

    /**
     * Convenience method. Fills a carrier to its maximum capacity.
     */
    protected void loadEntities()
	{ loadEntities(true); }

    /**
     * Fills current batch to the available capacity or less, depending on last parameter.
     *
     */
    protected void loadEntities(boolean toCapacity) {
	// automatically calculate the amount of entities to be pulled:
	Number length = (Number) _queueLength.getValue();
	if (length == null) return;
	int count = length.intValue();
	if (count <= 0) return;
	// Filling to capacity waits for a full queue, e.g. capacity 4 and 3 queued ships nothing;
	// otherwise all queued entities go.
	if (!toCapacity || count >= _queue.getCapacity()) loadEntities(count);
    }

}
