package com.ralnoro.analytics.simulation.block.des.clone;

import com.ralnoro.analytics.simulation.SimLogRecord;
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
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.schedule.SimEvent;
import com.ralnoro.analytics.simulation.schedule.TieBreakingContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.logging.Level;

/**
 * The <code>Clone</code> class relays a specified number of copies of an
 * inbound entity. The original entity steps downstream on the "OutEntity"
 * port, followed by each of the clones. Clones are sent on the "OutEntity"
 * port when no clone ports exist, otherwise on the "OutCloneX" ports.
 * Entities are balked onto the "OutBalk" port if the downstream block
 * indicated that it did not want to accept them.
 */
public class Clone extends Block implements BlockChangeSource
{
	/**
	 * Default name for Clone Block.
	 */
	public static final String BLOCK_NAME = "Clone";

	/**
	 * Name of InPort on which inbound entities arrive.
	 */
	public static final String IN_ENTITY = "InEntity";

	/**
	 * Name of InPort to which the clone count is accessed (if connected).
	 */
	public static final String IN_NUMCLONES = "NumClonesPerPort";

	/**
	 * Name of OutPort to which the incoming entities are relayed.
	 */
	public static final String OUT_ENTITY = "OutEntity";

	/**
	 * Base name of OutPort to which additional clone copies are issued.
	 */
	public static final String OUT_CLONE = "OutClone";

	/**
	 * Name of OutPort to which rejected entities are balked.
	 */
	public static final String OUT_BALK = "OutBalk";

	/**
	 * String Key for Invalid Value Message.
	 */
	public static final String INVALID_VALUE_MSG = "invalid.value.msg.txt";

	/**
	 * String Key for Number of Ports Message.
	 */
	public static final String NUMBER_OF_PORTS_MSG = "number.ports.msg.txt";

	/**
	 * String Key for Number of Clones Message.
	 */
	public static final String NUMBER_OF_CLONES_MSG = "number.clones.msg.txt";

	/**
	 * String Key for Non-Negativity Message.
	 */
	public static final String NONNEGATIVE_MSG = "nonnegative.msg.txt";

	/**
	 * String Key for null Entity.
	 */
	public static final String NULL_ARGUMENT_MSG = "null.argument.log.txt";

	/**
	 * String Key for No Clones Trace Message.
	 */
	public static final String NO_CLONES_MSG = "no.clones.trace.txt";

	/**
	 * String Key for Cloning Entity Trace Message.
	 */
	public static final String CLONING_ENTITY_MSG = "cloning.entity.trace.txt";

	/**
	 * String Key for Destroyed Entity Trace Message.
	 */
	public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";

	/**
	 * String Key for Balked Entity Trace Message.
	 */
	public static final String BALKED_ENTITY_MSG = "balked.entity.trace.txt";

	private InPort _inEntity;

	private InPort _inNumClones;
	private OutPort _outEntity;
	private OutPort _outBalk;
	private OutPort[] _outClonePorts; // Slightly wasteful duplication of
										// information, but useful nonetheless.
	private int _numClones;
	private int _numClonePorts;
	/**
	 * This is the number of clone ports actually created so far, and it sets the number in each
	 * new port's name.
	 */
	private int _count;

	private class CloningJobPool
	{
		private class CloningJob
		{
			private int _numClonesPerPort;
			private Entity _originalEntity;
			private OutPort _pulledPort;
			private Message _triggerMsg;
			private ArrayList<Entity> _entitiesToLeave = new ArrayList<Entity>();
			private int _numSentClones;
			private OutPort _currentOutPort;

			public CloningJob(Entity originalEntity, int numClonesPerPort, OutPort pulledPort, Message triggerMsg)
			{
				_originalEntity = originalEntity;
				_numClonesPerPort = numClonesPerPort;
				_pulledPort = pulledPort;
				_triggerMsg = triggerMsg;
			}

			public boolean process()
			{
				Entity originalEntity = null;
				// This runs only on the first call. When a delayed job resumes, the original is
				// already gone and the loop continues with the clones still left on the stack.
				if (_originalEntity != null)
				{
					_numSentClones = 0;
					_entitiesToLeave.add(_originalEntity);
					originalEntity = _originalEntity;
					_originalEntity = null;
					_currentOutPort = null;
				}
				boolean toDelay = false;
				Entity e = null;
				while (!_entitiesToLeave.isEmpty() && !toDelay)
				{
					// The list is used as a stack. On the first run the original is the only
					// entry, so it is popped first and goes to OutEntity, since the current port
					// starts out null.
					e = _entitiesToLeave.remove(_entitiesToLeave.size() - 1);
					if (_currentOutPort == null || Clone.this._numClonePorts == 0)
					{
						_currentOutPort = Clone.this._outEntity;
					} else
					{
						// Clones fill the ports in blocks of the per-port count. With 2 clones per
						// port and 3 ports, sent clones 0 and 1 go to OutClone1, 2 and 3 to
						// OutClone2, and 4 and 5 to OutClone3.
						int clonePortIdx = _numSentClones / _numClonesPerPort;
						_currentOutPort = Clone.this._outClonePorts[clonePortIdx];
					}
					if (e == originalEntity)
					{
						toDelay = processOriginal(e);
					} else
					{
						_numSentClones++;
						// Only the clone leaving on the port that made the pull carries the
						// trigger message.
						if (_currentOutPort == _pulledPort)
						{
							pushEntityAt(e, _currentOutPort, _triggerMsg);
						} else
						{
							pushEntityAt(e, _currentOutPort, null);
						}
					}

				}
				return toDelay;
			}

			private Entity[] cloneEntity(Entity e, int totalClones)
			{
				if (getExperiment().getTracer().isEnabled())
					getExperiment().getTracer().trace(Clone.this,
							Clone.this.getResourceString(Clone.CLONING_ENTITY_MSG, new Integer(e.getId()), new Integer(totalClones)),
							e);
				Entity[] clones = new Entity[totalClones];
				for (int i = 0; i < totalClones; i++)
				{
					clones[i] = getExperiment().cloneEntity(e);
					clones[i].setOwner(Clone.this);
				}
				// Clones are stacked in reverse so that clones[0] is popped first. The original is
				// then followed by the clones in index order.
				for (int i = totalClones - 1; i >= 0; i--)
				{
					_entitiesToLeave.add(clones[i]);
				}
				return clones;
			}

			private boolean processOriginal(Entity e)
			{
				// The original is pushed unless OutEntity itself pulled, in which case it is
				// handed over as that port's value.
				boolean toPushOriginal = _pulledPort != Clone.this._outEntity;
				boolean toDelayClones = false;

				if (Clone.this._numClones <= 0)
				{ // no clones to be made
					if (getExperiment().getTracer().isEnabled())
						getExperiment().getTracer().trace(this, Clone.this.getResourceString(NO_CLONES_MSG, new Integer(e.getId())),
								e);
					if (toPushOriginal)
					{
						// The trigger message goes with the original only when the entity arrived
						// by push, since no port was pulled.
						if (_pulledPort == null)
							pushEntityAt(e, Clone.this._outEntity, this._triggerMsg);
						else
							pushEntityAt(e, Clone.this._outEntity, null);
					} else
					{
						Clone.this._outEntity.setValue(e);
					}
				} else if (Clone.this._numClonePorts > 0)
				{ // clone ports exist and will be used
					int myNumClones = _numClonesPerPort;
					int totalClones = myNumClones * Clone.this._numClonePorts;
					cloneEntity(e, totalClones);
					if (toPushOriginal)
					{
						if (_pulledPort == null)
							pushEntityAt(e, Clone.this._outEntity, this._triggerMsg);
						else
							pushEntityAt(e, Clone.this._outEntity, null);
					} else
					{
						Clone.this._outEntity.setValue(e);
					}

					// If a clone port made the pull, the remaining clones are held back until a
					// later event, so the pulling port can finish taking the original first.
					for (int j = 0; j < Clone.this._numClonePorts && !toDelayClones; j++)
					{
						if (Clone.this._outClonePorts[j] == _pulledPort)
							toDelayClones = true;
					}

				} else if (Clone.this._numClonePorts == 0)
				{ // no clone ports exist, so all clones are to be sent to
					// the entity outport
					int totalClones = Clone.this._numClones;
					cloneEntity(e, totalClones);
					if (toPushOriginal)
						pushEntityAt(e, Clone.this._outEntity, this._triggerMsg);
					else
					{
						Clone.this._outEntity.setValue(e);
						// With no clone ports, a pull on OutEntity takes only the original as the
						// port value, and the clones must wait for a later event.
						toDelayClones = true;
					}
				}
				return toDelayClones;
			}

			public boolean isDone()
			{
				// A job is done once its original has been taken and no clones are left to send.
				return this._originalEntity == null && this._entitiesToLeave.isEmpty();
			}
		}

		private LinkedList<CloningJob> _pendingJobs = new LinkedList<CloningJob>();

		private class DelayProcess extends SimEvent
		{
			public DelayProcess()
			{
				super();
				this.setTag(Clone.this);
				this.setTieBreakingContext(new TieBreakingContext()
				{
					public double getTieBreakingValue()
					{
						// The largest possible tie-breaking value is used for the resumption
						// event.
						return Double.POSITIVE_INFINITY;
					}
				});
			}

			public void actions()
			{
				CloningJobPool.this.processJobs();
			}
		}

		public void clear()
		{
			_pendingJobs.clear();
		}

		/**
		 * Adds a new cloning job to the end of this pool's pending jobs.
		 */
		public void createJob(Entity originalEntity, int numClonesPerPort, OutPort pulledPort, Message triggerMsg)
		{
			CloningJob newJob = new CloningJob(originalEntity, numClonesPerPort, pulledPort, triggerMsg);
			this._pendingJobs.add(newJob);
		}

		/**
		 * Processes pending jobs in order. If a job could not be completed in a
		 * single run, a delay is scheduled and processing stops until then.
		 */
		private void processJobs()
		{
			CloningJob job = null;
			boolean toDelay = false;
			// Every call resumes the job at the head first. An arriving entity therefore also
			// continues any job still waiting on its delay.
			while (!_pendingJobs.isEmpty() && !toDelay)
			{
				job = _pendingJobs.getFirst();
				if (!job.isDone())
					toDelay = job.process();
				if (toDelay)
				{
					// A delayed job stays at the head of the queue, so later jobs keep their order
					// behind it. Resumption is scheduled with zero delay.
					Clone.this.getExperiment().getScheduler().schedule(new DelayProcess(), 0);
				} else
				{
					_pendingJobs.remove(job);
				}
			}
		}
	}

	private CloningJobPool _jobPool = new CloningJobPool();

	/**
	 * Default Constructor - creates an instance of the <code>Clone</code> block
	 * with the default name, an input port for the inbound entity, an output
	 * port for the original entity, and a numClones (the number of clones to
	 * create) parameter.
	 */
	public Clone()
	{
		// Call the constructor with the default name
		this(BLOCK_NAME);
	}

	/**
	 * Constructs an instance of the <code>Clone</code> block with the given
	 * name, an input port for the inbound entity, an output port for the
	 * original entity, and a numClones (the number of clones to create)
	 * parameter.
	 * 
	 * @param name
	 *            the name of the created <code>Clone</code> instance
	 */
	public Clone(String name)
	{
		// Call the super class constructor with the given name
		super(name);

		// initialize the block
		initializeBlock();
	}

	/**
	 * Initializes the Clone block
	 * 
	 * <ul>
	 * <li>Create InPorts for inbound entity
	 * <li>Create OutPort for outbound entitiy and balked entities
	 * <li>Create InPort for numClones argument
	 * <li>Initialize the numClones argument
	 * </ul>
	 */
	protected void initializeBlock()
	{
		// Create inports

		// Inport for inbound entities.
		_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY);
		addInPort(_inEntity);

		// Create outports

		// Outport for outbound entities; clone duplicates are outported to the
		// appropriate clone ports.

		_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY);
		addOutPort(_outEntity);

		// Balking port
		_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY);
		addOutPort(_outBalk);

		// Port to accept the number of clones argument.
		_inNumClones = new DefaultInPort(IN_NUMCLONES, Port.NUMBER);
		addInPort(_inNumClones);

		// internal counter used to add a new clone port and assign it a unique
		// name
		_count = 0;

		// set number of clone ports to 0 and the number of clones per port
		setNumPorts(0);
		// The block starts with no clone ports and one clone, so the clone follows the original on
		// OutEntity.
		setNumClones(1);
	}

	/**
	 * @return the number of times to clone an inbound entity.
	 */
	public int getNumClones()
	{
		return _numClones;
	}

	/**
	 * Set the number of times to Clone an inbound entity.
	 * 
	 * If negative, the error is logged when an experiment is set; otherwise an
	 * IllegalArgumentException is thrown.
	 * 
	 * @param val
	 *            the number of cloned copies to make (a non-negative Integer).
	 */
	@FactorDescription(name = "ClonesPerPort", role = FactorRoleType.CONTINUOUS, type = FactorValueType.INTEGER, valueLevels =
	{ "1", "2" }, defaultValue = "1")
	public void setNumClones(int val) throws IllegalArgumentException
	{
		if (val < 0)
		{
			String msg = getResourceString(
					Clone.INVALID_VALUE_MSG,
					getResourceString(NONNEGATIVE_MSG, getResourceString(NUMBER_OF_CLONES_MSG)));

			// During an experiment a negative value is logged and the old value is kept. Without
			// an experiment, the call throws instead.
			if (getExperiment() != null)
			{
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
				return;
			} else
			{
				throw new IllegalArgumentException(msg);
			}
		}
		if (val > Integer.MAX_VALUE)
			_numClones = Integer.MAX_VALUE;
		else
			_numClones = val;
	}

	/**
	 * Returns the appropriate clone port for the given String, which has to
	 * match the naming convention "OutCloneX", where X is a number between 1
	 * and the current number of clone ports; otherwise <code>null</code>.
	 */
	private OutPort getClonePort(String portName)
	{
		if (!portName.startsWith(OUT_CLONE))
			return null;
		try
		{
			// The text after "OutClone" must parse as an integer from 1 to the current port count.
			// For example, "OutClone3" with 2 ports, or "OutCloneX", gives null.
			int spot = Integer.parseInt(portName.substring(OUT_CLONE.length()));
			if (spot > getNumPorts() || spot <= 0)
				return null;
			OutPort temp = this.getOutPort(portName);
			return temp;
		} catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * @return the number of ports assigned for clones.
	 */
	public int getNumPorts()
	{
		return _numClonePorts;
	}

	/**
	 * Sets the value of the number of ports assigned for clones. Clone ports
	 * are added or removed from the end of the port list as needed.
	 * 
	 * @param val
	 *            number of ports for entities to be cloned to
	 */
	public void setNumPorts(int val) throws IllegalArgumentException
	{
		// This check works like the one in setNumClones, leaving the port count unchanged when it
		// only logs.
		if (val < 0)
		{
			String msg = getResourceString(
					Clone.INVALID_VALUE_MSG,
					getResourceString(Clone.NONNEGATIVE_MSG, getResourceString(Clone.NUMBER_OF_PORTS_MSG)));

			if (getExperiment() != null)
			{
				getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, msg, this));
				return;
			} else
			{
				throw new IllegalArgumentException(msg);
			}

		}
		if (val > Integer.MAX_VALUE)
			_numClonePorts = Integer.MAX_VALUE;
		else
			_numClonePorts = val;
		// Add
		if (_numClonePorts > 0 && _count < _numClonePorts)
		{
			// add banks from previous value to the new val
			addClonePorts(_numClonePorts - _count);

		}
		// Delete
		else if (_numClonePorts < _count)
		{
			// erase down to the most recent specified _numClonePorts value
			delClonePorts(_count - _numClonePorts);
		}
		// The array is rebuilt by name on every call, so _outClonePorts[i] is always
		// OutClone(i+1).
		_outClonePorts = new OutPort[_numClonePorts];
		for (int i = 0; i < _outClonePorts.length; i++)
		{
			_outClonePorts[i] = this.getOutPort(OUT_CLONE + (i + 1));
		}
	}

	/**
	 * Creates <code>num</code> new clonePorts and adds them to the block.
	 * 
	 * @param num
	 *            number of ports to add
	 */
	public void addClonePorts(int num)
	{
		OutPort outport = null;
		Object[] newPorts = new Object[num];
		for (int i = 0; i < num; i++)
		{
			// New names continue after the existing ones. With _count 2 and num 3, the ports
			// OutClone3 to OutClone5 are added.
			outport = new DefaultOutPort(Clone.OUT_CLONE + (_count + i + 1), Port.ENTITY);
			// Inserting before the balk port keeps it the last out port.
			addOutPortBefore(outport, _outBalk); // make sure that the Balking
													// port is the last.
			newPorts[i] = outport;
		}
		BlockChangeEvent changeEvent = new BlockChangeEvent(this, 1, newPorts);

		fireBlockChanged(changeEvent);
		// The count is updated only after the change event has been fired.
		this._count += num;
	}

	/**
	 * Clears the specified number of clone ports, starting from newest and
	 * ending at the oldest being disposed.
	 * 
	 * @param num
	 *            number of ports to remove
	 */

	public void delClonePorts(int num)
	{
		// remove the last <num> clone ports
		Object[] delPorts = new Object[num];
		for (int i = 0; i < num; i++)
		{
			// Ports are removed from the highest number down. With _count 5 and num 2, OutClone5
			// and then OutClone4 are removed.
			delPorts[i] = this.getOutPort(Clone.OUT_CLONE + (this._count - i));
			removeOutPort((OutPort) delPorts[i]);
		}
		BlockChangeEvent changeEvent = new BlockChangeEvent(this, 2, delPorts);
		fireBlockChanged(changeEvent);
		this._count -= num;
	}

	/**
	 * Initializing the clone block includes clearing the job pool.
	 */
	public void start()
	{
		super.start();
		// Jobs still pending from an earlier run are discarded, so they cannot be resumed in the
		// new run.
		_jobPool.clear();
	}

	/**
	 * Merges the different paths by which an entity may enter the block.
	 */
	protected void process(Entity e, OutPort pulledPort, Message triggerEvent)
	{
		if (e == null)
		{
			if (getExperiment() != null)
			{
				String msg = getResourceString(Clone.NULL_ARGUMENT_MSG);
				getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, msg, this));
			}
			return;
		}
		// Ownership is set before the pull, so the entity can be passed to the connected source.
		e.setOwner(this);
		// When the port is connected, the clone count is pulled anew for every entity. A negative
		// value during a run is only logged, and the previous count stays in effect.
		if (this._inNumClones.getConnectionCount() > 0)
		{
			Number value = (Number) this._inNumClones.pull(e);
			setNumClones(value.intValue());
		}
		// The job records the clone count at the moment of arrival.
		_jobPool.createJob(e, this._numClones, pulledPort, triggerEvent);
		_jobPool.processJobs();
	}

	private Entity[] cloneEntity(Entity e, int totalClones)
	{
		if (getExperiment().getTracer().isEnabled())
			getExperiment().getTracer().trace(this, getResourceString(CLONING_ENTITY_MSG, e.getId(), totalClones), e);
		Entity[] clones = new Entity[totalClones];
		for (int i = 0; i < totalClones; i++)
		{
			clones[i] = getExperiment().cloneEntity(e);
			clones[i].setOwner(this);
		}
		return clones;
	}

	private void pushEntityAt(Entity e, OutPort outPort, Message triggerMsg)
	{
		outPort = BlockUtilities.pushEntityOut(e, new OutPort[]
		{ outPort, _outBalk }, getExperiment().getCurrentTime(), triggerMsg);
		// The entity is tried on the target port first, then on the balk port. A null result means
		// neither took it, and the entity is disposed.
		if (outPort == _outBalk)
		{
			if (getExperiment().getTracer().isEnabled())
				getExperiment().getTracer().trace(this, getResourceString(BALKED_ENTITY_MSG, e.getId()), e);

		} else
		{
			if (outPort == null)
			{
				if (getExperiment().getTracer().isEnabled())
					getExperiment().getTracer().trace(this, getResourceString(DESTROYED_ENTITY_MSG, e.getId()), e);
				getExperiment().disposeEntity(e);
			}
		}
	}

	@PortMessageHandler(portNames =
	{ IN_ENTITY })
	public void onInEntity(Message m)
	{
		// utilities for pulling the pushed entity from this port
		Entity e = BlockUtilities.findPushedEntity(m, this._inEntity);
		// When no entity was pushed, the message is passed on downstream through OutEntity.
		if (e != null)
		{
			this.process(e, null, m);
		} else
		{
			if (m != null)
				this._outEntity.fireMessageDownstream(m);
		}
	}

	@PortMessageHandler(portNames =
	{ OUT_ENTITY })
	public void onOutEntity(Message msg)
	{
		// relays the message upstream and obtains the entity, if any
		Entity e = BlockUtilities.relayMessageUpTo(msg, this._inEntity);
		// A pull on OutEntity is relayed up to InEntity. It starts processing only if an entity
		// comes back.
		if (e != null)
		{
			this.process(e, this._outEntity, msg);
		}
	}

	@PortMessageHandler(portNames =
	{ IN_NUMCLONES })
	public void onInNumClones(Object msg)
	{
		// this parameter is only pulled; it does not respond to messages.
	}

	/**
	 * Default handler for any other messages during the simulation. Messages
	 * on clone ports are handled here; all others are passed to the super
	 * class.
	 * 
	 * @return <code>true</code> if the block is able to handle the message
	 *         received on the specified port; otherwise <code>false</code> is
	 *         returned.
	 * @param portName
	 *            the name of the port on which the message was received.
	 * @param msg
	 *            the message received.
	 */
	protected boolean defaultMessageHandler(String portName, Message msg)
	{
		OutPort clonePort = getClonePort(portName);
		if (clonePort == null)
			return super.defaultMessageHandler(portName, msg);
		else
		{
			if (msg == null || "pull".equals(msg.getType()))
			{
				// A pull on a clone port draws straight from InEntity. A null result is only
				// logged by process.
				Entity e = (Entity) (this.getInPort(IN_ENTITY).pull());
				process(e, clonePort, msg);
			} else if (msg instanceof Message)
			{
				Message m = msg;
				// Messages other than pulls are first relayed upstream, so the return type set
				// there can be inspected below.
				_inEntity.fireMessageUpstream(m);
				if ("need_to_pull".equals(m.getType()))
				{
					// A clone port can only receive the entity if OutEntity will also pull it,
					// because the original always leaves on OutEntity first. Any other answer is
					// returned as "reject".
					boolean toReject = true;
					if ("want_to_push".equals(m.getReturnType()))
					{
						Message m1 = new Message(_outEntity, "want_to_push", this.getExperiment().getCurrentTime(), m
								.getReturnValue());
						_outEntity.fireMessageDownstream(m1);
						if ("need_to_pull".equals(m1.getReturnType()))
						{
							toReject = false;
						}
					}
					if (toReject)
						m.setReturnType("reject");
				}
			}
			return true;
		}
	}
}
