/*
 * Batches entities into a carrier entity, using an internal queue whose capacity is the batch
 * size. Entities arriving on InEntity go straight into the queue. Each arrival, and each
 * queue-length notification with no message, checks whether the queue holds at least capacity
 * entities. If it does, loadEntities pulls them, attaches them as children of a carrier and pushes
 * the carrier to OutCarrier or, failing that, OutBalk. The carrier comes from InCarrier when that
 * port is connected and is created otherwise, while InSignal flushes waiting entities and
 * InBatchSize changes capacity at run time.
 */
package com.ralnoro.analytics.simulation.block.des.batch;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.block.BiPort;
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

import java.util.ArrayList;

/**
 * <code>Batch</code> is a compound block which combines multiple entities into
 * its carrier entity.
 * 
 * Incoming entities wait in an internal queue. If enough entities are waiting,
 * the block takes them from the queue, attaches them as children of the
 * carrier entity and pushes the carrier out.
 */
public class Batch extends CompoundBlock {
	
	public static final String BLOCK_NAME="Batch";
	
	public static final String IN_CARRIER = "InCarrier";

	public static final String IN_ENTITY = "InEntity";

	public static final String IN_SIGNAL = "InSignal";

	public static final String OUT_CARRIER = "OutCarrier";
	
	public static final String OUT_BALK = "OutBalk";

	public static final String IN_BATCH_SIZE = "InBatchSize";

	/**
	 * Name of the private in port that receives the queue's OutLength value, so length changes
	 * reach onQueueLength.
	 */
	private static final String INTERNAL_QUEUE_LENGTH = "InternalQueueLength";

	public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";


	private InPort _inSignal;

	private InPort _inCarrier;

	private BiPort _inEntity;

	private OutPort _outCarrier;
	
	private OutPort _outBalk;

	private BiPort _inBatchSize;

	/**
	 * Carrier waiting to be filled, or null when none is held; set by onInCarrier or loadEntities,
	 * cleared after each load that had a carrier and on init.
	 */
	private Entity _carrierEntity;

	private Queue _queue;

	private InPort _queueInEnity;

	private OutPort _queueOutEnity;

	private OutPort _queueLength;

	/**
	 * True while loadEntities is pulling from the queue, so notifications caused by those pulls do
	 * not start a nested load.
	 */
	private boolean _isLoading;

	/**
	 * Creates a new instance with default block name.
	 */
	public Batch() {
		this(BLOCK_NAME);
	}

	/**
	 * Creates a new instance with specified name.
	 */
	public Batch(String name) {
		super(name);
		initializeBlock();
	}
	
	protected void initializeBlock() {
		addInPort(_inCarrier = new DefaultInPort(IN_CARRIER, Port.ENTITY));
		addInPort(_inEntity = new DefaultBiPort(IN_ENTITY, Port.ENTITY));
		addOutPort(_outCarrier = new DefaultOutPort(OUT_CARRIER, Port.ENTITY));
		addOutPort(_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY));
		addInPort(_inSignal = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN));
		addInPort(_inBatchSize = new DefaultBiPort(IN_BATCH_SIZE, Port.NUMBER));

		_queue = new Queue();
		_queue.setActivePullAtEmptied(true);
		addBlock(_queue);

		_queueOutEnity = _queue.getOutPort("OutEntity");
		_queueInEnity = _queue.getInPort("InEntity");
		// Arriving entities are stored by the queue itself through this wiring; onInEntity only
		// reacts after they are queued.
		BlockUtilities.connect(_inEntity, _queueInEnity);
		InPort queueCapacity = _queue.getInPort("InCapacity");
		// The batch size is the queue capacity, so a value on InBatchSize also reaches the queue's
		// InCapacity.
		BlockUtilities.connect(_inBatchSize, queueCapacity);
		
		_queueLength = _queue.getOutPort("OutLength");
		InPort myQueueLength = new DefaultInPort(INTERNAL_QUEUE_LENGTH, Port.NUMBER);
		// Setting the owning block makes messages on this port dispatch to onQueueLength.
		myQueueLength.setBlock(this);
		BlockUtilities.connect(_queueLength, myQueueLength);
	}

	/**
	 * Sets batch size which is the max number of entities to be batched.
	 * 
	 * @param size
	 */
	public void setBatchSize(int size) {
		// If more entities wait than the new size allows, the surplus is batched out before
		// shrinking: 5 waiting and size 3 gives loadEntities(2), leaving 3. With no length reading
		// only the capacity changes.
		Number length = (Number) _queueLength.getValue();
		if (length != null) {
			int oldSize = length.intValue();
			if (oldSize > size) {
				loadEntities(oldSize - size);
			}
		}
		_queue.setCapacity(size);
	}

	/**
	 * Gets batch size which is the max number of entities to be batched.
	 */
	public int getBatchSize() {
		return _queue.getCapacity();
	}

	protected Queue getInternalQueue() {
		return _queue;
	}

	/**
	 * Sets queueing policy, such as first-come-first-serve or based on an
	 * entity attribute. Refer to {@link Queue#setQueueingPolicyDescription(String)}
	 * for details.
	 * 
	 * @param queueingPolicy
	 */
	@FactorDescription(name = "QueueingPolicy", role = FactorRoleType.CATEGORICAL, type = FactorValueType.TEXT, label = "text description of queueing policy", defaultValue = "type==FIFO")
	public void setQueueingPolicy(String queueingPolicy) {
		_queue.setQueueingPolicyDescription(queueingPolicy);
	}

	public String getQueueingPolicy() {
		return _queue.getQueueingPolicyDescription();
	}

	@Override
	public void init(Experiment experiment) {
		super.init(experiment);
		// Drops any carrier held from a previous run.
		_carrierEntity = null;
		_queueInEnity = _queue.getInPort("InEntity");
	}

	@Override
	public void start() {
		super.start();
	}

	@PortMessageHandler(portNames = {IN_CARRIER})
	public void onInCarrier(Message msg) {
		// A non-null result means a carrier was pushed in: it is kept if none is held, otherwise
		// it is disposed and traced.
		Entity e = BlockUtilities.findPushedEntity(msg, _inCarrier);
		if (e != null) {
			if (_carrierEntity == null) {
				_carrierEntity = (Entity) _inCarrier.getValue();
			} else {
				// balk carrier entity
				Entity entity = (Entity) _inCarrier.getValue();
				getExperiment().disposeEntity(entity);
				getExperiment().getTracer().trace(this,
						getResourceString(DESTROYED_ENTITY_MSG, entity.getId()), entity);
			}
		} else if (msg != null && "want_to_push".equals(msg.getType())) {
			// Upstream offers are refused while a carrier is held and otherwise answered with a
			// pull request.
			if (_carrierEntity != null) {
				msg.setReturnType("reject");
			} else {
				msg.setReturnType("need_to_pull");
			}
		}
	}

	@PortMessageHandler(portNames = {IN_ENTITY})
	public boolean onInEntity(Message msg) {
		// This loads only when the queue has reached capacity, and the method returns false either
		// way.
		if (!isLoading()) {
			loadEntities();
		}
		return false;
	}

	@PortMessageHandler(portNames = {IN_SIGNAL})
	public void onInSignal(Message msg) {
		// Other message types are not processed, except that a push offer is answered with a pull
		// request; a null message falls through and reads the port value.
		if (msg != null && !"push".equals(msg.getType())) {
			if (msg != null && "want_to_push".equals(msg.getType())) {
				msg.setReturnType("need_to_pull");
			}
			return;
		}

		// Any non-null value other than false, even an entity, triggers loadEntities(false), which
		// batches every waiting entity even below the batch size.
		Object value = _inSignal.getValue();
		if (value == null) {
			return;
		}
		if (Boolean.FALSE.equals(value)) {
			// ignore the message which has value equals to false
			return;
		}

		// loads the waiting entities and disposes an input entity
		loadEntities(false);
		// After the flush an Entity used as the signal value is disposed; other values such as
		// Boolean.TRUE act only as triggers.
		if (value instanceof Entity) {
			getExperiment().disposeEntity((Entity) value);
		}
	}

	@PortMessageHandler(portNames = { IN_BATCH_SIZE })
	public void onInBatchSize(Message msg) {
		if (msg != null && !"push".equals(msg.getType())) {
			// Offers are pulled only when their cookie is a Number.
			if (msg != null && "want_to_push".equals(msg.getType())
					&& msg.getCookie() != null && msg.getCookie() instanceof Number) {
				msg.setReturnType("need_to_pull");
			}
			return;
		}

		Object value = _inBatchSize.getValue();
		if (value == null || !(value instanceof Number)) {
			return;
		}
		// Fractions are truncated by intValue, so 3.7 sets a size of 3.
		setBatchSize(((Number) value).intValue());
		if (msg != null) {
			msg.setReturnType("notify");
		}
	}

	@PortMessageHandler(portNames = { OUT_CARRIER })
	public void onOutCarrier(Message msg) {
		// The port value is cleared on a pull or a null message, and every non-null message is
		// answered with reject.
		if (msg == null || "pull".equals(msg.getType())) {
			_outCarrier.setValue(null);
		}
		if (msg != null) {
			msg.setReturnType("reject");
		}
	}

	@PortMessageHandler(portNames = {INTERNAL_QUEUE_LENGTH})
	public void onQueueLength(Message msg) {
		// Length changes caused by the pulls inside loadEntities are ignored; only a null message
		// starts a capacity check.
		if (isLoading())
			return;
		if (msg == null) {
			loadEntities();
			return;
		}
	}

	protected void setLoading(boolean value) {
		_isLoading = value;
	}

	protected boolean isLoading() {
		return _isLoading;
	}
	
	/**
	 * Tries to load entities to carrier.
	 * @param count
	 */
	protected void loadEntities(int count) {
		if (count <= 0) {
			return;
		}
		if (_carrierEntity == null) {
			// An unconnected InCarrier means carriers are created on demand; otherwise one is
			// requested upstream and pulled only if the answer is want_to_push.
			if (_inCarrier.getConnectionCount() == 0) {
				_carrierEntity = getExperiment().createEntity("Default");
			} else {
				Message msg = new Message(_inCarrier, "need_to_pull", getExperiment().getCurrentTime());
				_inCarrier.fireMessageUpstream(msg);
				if ("want_to_push".equals(msg.getReturnType())) {
					_carrierEntity = (Entity) _inCarrier.pull(msg);
				}
			}
			// Without a carrier nothing is pulled, so entities stay queued until a later trigger.
			if (_carrierEntity == null) {
				return;
			}
		}
		// The flag is reset in finally, so a failing pull cannot leave later notifications
		// ignored.
		setLoading(true);
		try {
			_carrierEntity.setAllowsChildren(true);
			ArrayList<Entity> children = _carrierEntity.getChildren();
			while (count > 0) {
				// Each pass counts down even when the pull returns null, so a carrier can end with
				// fewer than count children.
				Entity e = (Entity) _queueOutEnity.pull();
				if (e != null) {
					e.setParent(_carrierEntity);
					children.add(e);
				}
				count--;
			}
		} finally {
			setLoading(false);
		}
		// A null result means neither OutCarrier nor OutBalk took the carrier, so it is traced and
		// disposed.
		OutPort outPort = BlockUtilities.pushEntityOut(_carrierEntity, new OutPort[]{_outCarrier, _outBalk}, getExperiment().getCurrentTime());
		if (outPort == null) {		
			BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, _carrierEntity);
			// no one pulled the carrier, so dispose it
			getExperiment().disposeEntity(_carrierEntity);
		}
		// Cleared on every path reaching here, so the next load gets a fresh carrier.
		_carrierEntity = null;
	}

	protected void loadEntities() {
		loadEntities(true);
	}

	protected void loadEntities(boolean toCapacity) {
		Number length = (Number) _queueLength.getValue();
		if (length == null) {
			return;
		}
		int count = length.intValue();
		if (count <= 0) {
			return;
		}
		// With toCapacity a full batch is required: capacity 4 with 3 waiting loads nothing, with
		// 4 waiting loads 4. Without it every waiting entity is loaded.
		if (!toCapacity || count >= _queue.getCapacity()) {
			loadEntities(count);
		}
	}

}
