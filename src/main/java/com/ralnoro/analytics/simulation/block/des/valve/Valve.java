package com.ralnoro.analytics.simulation.block.des.valve;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.DefaultOutPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.OutPort;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.entity.Entity;

/**
 * This class represents the valve block which can be opened or closed. A valve has
 * its own configuration parameters - if it should push entities downstream and/or
 * if it should pull entities upstream.
 *
 */
public class Valve extends Block {
	
	/** The default block name. */
	public static final String BLOCK_NAME = "Valve";
	
	/** Defines the input port name for the entities that the valve receives. */
	public static final String IN_ENTITY = "InEntity";
	
	/** Defines the port name where the valve will pass entities (when open). */
	public static final String OUT_ENTITY = "OutEntity";
	
	/** Defines the balk port name where the valve will send entities if it is closed. */
	public static final String OUT_BALK = "OutBalk";
	
	/** The port name for the input signal that opens or closes the valve. */
	public static final String IN_SIGNAL = "InSignal";
	
	/** The port name for receiving triggers to flow entities. */
	public static final String IN_FLOW_TRIGGER = "InFlowTrigger";
	
	/** The port name for notifying outside blocks if the valve is opened or not. */
	public static final String OUT_OPENED = "OutOpened";
	
	/** The key into the trace messages file for an entity that was allowed to pass. */
	public static final String FLOWED_ENTITY_MSG = "flowed.entity.trace.txt";
	
	/** The key into the trace messages file for an entity that was destroyed. */
	public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";

	/** The key into the trace messages file for an entity that balked due to a closed valve. */
	public static final String BALKED_ENTITY_MSG = "balked.entity.trace.txt";
	
	/** The key into the trace messages file for the valve state change event notification. */
	public static final String STATE_OPEN_MSG = "state.open.trace.txt";

	/** The key into the trace messages file for the valve state change event notification. */
	public static final String STATE_CLOSED_MSG = "state.closed.trace.txt";

	/** The key into the trace messages file for the flow trigger event notification. */
	public static final String IN_FLOW_TRIGGER_MSG = "in.flow.trigger.trace.txt";
	
	/** The start-up state of the valve - opened or closed (default true). */
	private boolean _isOpened = true;
	
	/** The run-time state of the valve - opened or closed - the initial state uses the above variable. */
	private boolean _isOpenedRuntime;

	/** Whenever entities will be pushed downstream. The initial default is true. */
	private boolean _pushDownstream = true;
	
	/** Whenever entities will be pulled upstream if the valve is opened. The initial default is true. */
	private boolean _pullUpstream = true;
	
	/** The signal input port that will open or close the valve. */
	protected InPort _inSignal;
	
	/** The flow trigger input port that will allow entities to flow. */
	protected InPort _inFlowTrigger;
	
	/** The input data port of the valve for entities. */
	protected InPort _inEntity;
	
	/** The output data port for entities that pass the valve opened. */
	protected OutPort _outEntity;
	
	/** The output data port for entities that balk. */
	protected OutPort _outBalk;
	
	/** The output data port that will send notification what is the valve status - true for open, false for closed. */
	protected OutPort _outOpened;
	

	/** Creates a new valve with a default name. */
	public Valve() {
		this(BLOCK_NAME);
	}
	
	/**
	 * Creates a new valve with the given block name.
	 * 
	 * @param name			The block name for the valve.
	 */
	public Valve(final String name) {
		super(name);
		// Runs while the Valve constructor is still executing, so a subclass override runs before
		// that subclass's own field initializers and constructor body.
		initializeBlock();
	}
	
	/** Initializes the valve default ports. */
	protected void initializeBlock() {
		// Each port is stored in a field as well as registered, because the handlers compare the
		// port returned by a push against these fields by identity.
		addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));
		addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
		addOutPort(_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY));
		addInPort(_inSignal = new DefaultInPort(IN_SIGNAL, Port.BOOLEAN));
		addInPort(_inFlowTrigger = new DefaultInPort(IN_FLOW_TRIGGER, Port.BOOLEAN));
		addOutPort(_outOpened = new DefaultOutPort(OUT_OPENED, Port.BOOLEAN));
	}

	/**
	 * Sets the state of the valve - true for opened, false for closed.
	 * 
	 * @param value			The state of the valve - opened or closed.
	 */
	public void setOpened(final boolean value) {
		// Only the start-up state changes here. A running valve keeps its run-time state until the
		// next init or start copies this value over.
		_isOpened = value;
	}
	
	/**
	 * Returns the state of the valve - true for opened, false for closed.
	 * 
	 * @return				true if the valve is opened, false if the valve is closed.
	 */
	public boolean isOpened() {
		return _isOpened;
	}

	/**
	 * Sets the run-time state of the valve to the given value and fires trace messages if it
	 * is enabled.
	 *  
	 * @param isOpened		The run-time state of the valve.
	 */
	protected void setOpenedRunTime(final boolean isOpened) {
		// The field is assigned before tracing, so the trace and any later isOpenedRunTime call
		// see the new state. getExperiment must already be set, which is why init calls this only
		// after super.init.
		_isOpenedRuntime = isOpened;
		if (getExperiment().getTracer().isEnabled()) {
			if (isOpened)
				getExperiment().getTracer().trace(this, getResourceString(STATE_OPEN_MSG));
			else
				getExperiment().getTracer().trace(this, getResourceString(STATE_CLOSED_MSG));
		}
	}
	/**
	 * Returns true if the valve in run-time is opened, false if it is closed.
	 * 
	 * @return				the run-time state of the valve.
	 */
	protected boolean isOpenedRunTime() {
		return _isOpenedRuntime;
	}
	
	/**
	 * Sets if entities will be pushed downstream (when the valve is opened). 
	 * 
	 * @param value			true if entities will be pushed downstream when the valve is open.
	 */
	public void setPushDownstream(final boolean value) {
		_pushDownstream = value;
	}
	
	/**
	 * Returns true if entities will be pushed downstream (when the valve is open). 
	 * 
	 * @return		true if entities will be pushed downstream when the valve is open.
	 */
	public boolean getPushDownstream() {
		return _pushDownstream;
	}

	/**
	 * Sets if entities will be pulled upstream if the valve is opened.
	 * @param value			True if entities will/can be pulled upstream for downstream pushes.
	 */
	public void setPullUpstream(final boolean value) {
		_pullUpstream = value;
	}
	
	/**
	 * Returns if entities will be pulled upstream (when the valve is open).
	 * 
	 * @return				True if entities will/can be pulled upstream for downstream pushes.
	 */
	public boolean getPullUpstream() {
		return _pullUpstream;
	}
	
	/** The initialization before the run. It resets the run-time state of the valve. */
	public void init(final Experiment exp) {
		super.init(exp);
		// Both init and start copy the configured state, so any signal received between the two
		// calls is overwritten when start runs.
		setOpenedRunTime(isOpened());
	}
	
	/** The start-up method. It resets the run-time state of the valve too. */
	public void start() {
		super.start();
		setOpenedRunTime(isOpened());
	}
	
	/**
	 * The entity message handler. If the valve is run-time opened and is configured to pass 
	 * pushes downstream, the pushed entity will be pushed down the opened port as well,
	 * otherwise it will be balked. If the entity in the message cookie does not exist, the
	 * message will be forwarded if the valve is open and has been configured for downstream
	 * push passing.
	 * 
	 * @param  msg		The util message with a possible InPort entity.
	 */
	@PortMessageHandler(portNames={IN_ENTITY})
	@SuppressWarnings("unused")
	public void onInEntity(final Message msg) {
		Entity e = BlockUtilities.findPushedEntity(msg, _inEntity);
		OutPort outPort;

		// The entity is claimed by this block before either push is tried. Only the disposal
		// branch below removes it from the simulation; a message without an entity is only ever
		// forwarded, never balked.
		if (e != null) {
			e.setOwner(this);
			
			// There is an entity in the message. Depending on the configurations,
			// the same entity will be pushed downstream either as allowed to pass
			// or balked.
			if (isOpenedRunTime() && getPushDownstream()) {
				// The valve is opened and is configured to push downstream
				outPort = BlockUtilities.pushEntityOut(e, new OutPort[] { _outEntity, _outBalk }, 
						getExperiment().getScheduler().getCurrentTime(), msg);
			} else {
				// The valve is closed or has been configured not to push downstream -
				// the entity can only balk.
				outPort = BlockUtilities.pushEntityOut(e, new OutPort[] { _outBalk }, 
						getExperiment().getScheduler().getCurrentTime());
			}
			
			// Log trace completion messages depending on where the entity has ended.
			if (outPort == null) {
				// Nobody is listening - get rid of that entity so it doesn't hang on forever
				getExperiment().disposeEntity(e);
				BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, e);
			} else if (outPort == _outBalk) {
				// The entity has been balked - trace it
				BlockUtilities.fireTraceMessage(this, BALKED_ENTITY_MSG, e);
			} else if (outPort == _outEntity) {
				//The entity has been passed on - trace it
				BlockUtilities.fireTraceMessage(this, FLOWED_ENTITY_MSG, e);
			}
		} else if (isOpenedRunTime() && msg != null && getPushDownstream()) {
			// No entity - still pass the message downstream if the valve is opened
			_outEntity.fireMessageDownstream(msg);
		}
	}

	/**
	 * The entity message handler for entities being pulled from OutPort. If the valve is run-time 
	 * opened and is configured to pull upstream, the whole message will be passed and entity 
	 * pulled upstream. If no entity message arrives and the valve is opened, depending on the 
	 * configuration it will also pull an entity upstream and return that to the caller.  
	 */
	@PortMessageHandler(portNames={OUT_ENTITY})
	@SuppressWarnings("unused")
	public void onOutEntity(final Message msg) {
		// A null message means a direct pull on the port, so the answer is a null value. A real
		// message gets a "reject" return type instead.
		if (!isOpenedRunTime() || !getPullUpstream()) {
			// Piece of cake - valve is closed or not configured to pull upstream
			if (msg == null)
				_outEntity.setValue(null);
			else
				msg.setReturnType("reject");
			
			return;
		}

		// The valve is open and is configured to pull entities upstream.
		if (msg != null && !"pull".equals(msg.getType())) {
			// If the message is passed and is not a simple pull, pass it upstream
			_inEntity.fireMessageUpstream(msg);
		} else {
			// Just plain pull request
			Entity e = (Entity) _inEntity.pull(msg);
			// A null pull result is still written to the port, so the downstream puller sees "no
			// entity" rather than an older value.
			if (e != null) {
				e.setOwner(this);
				BlockUtilities.fireTraceMessage(this, FLOWED_ENTITY_MSG, e);
			}
			_outEntity.setValue(e);
		}
	}
	
	
	/**
	 * This is the event listener for the incoming signal on the InSignal port of the valve. 
	 * Any non-null value other than false opens the valve, false closes it. If the value
	 * is an entity, that entity is disposed after being used as an open signal.
	 * 
	 * @param	msg		The message on the <code>InSignal</code> port.
	 */
	@PortMessageHandler(portNames={IN_SIGNAL})
	@SuppressWarnings("unused")
	public void onInSignal(final Message msg) {
		// A null message means the value was set on the port directly. Of the real message types,
		// only "push" carries a value in its cookie.
		if (msg == null || "push".equals(msg.getType())) {
			// The message holds the value
			Object value =msg == null?_inSignal.getValue(): msg.getCookie();
			
			// A null value leaves the state unchanged, but a pushed message still gets its
			// "notify" reply below. Any non-null value other than Boolean.FALSE opens the valve;
			// for example, a String cookie or an Entity opens it. An Entity is disposed here
			// because it is used only as a signal.
			if (value != null) {
				// A valid value is in the message - 
				boolean newState = !Boolean.FALSE.equals(value);
				// Do we have an entity to be destroyed?
				if (value.getClass() != Boolean.class)
					if (value instanceof Entity)
						getExperiment().disposeEntity((Entity) value);

				// A signal that matches the current state does nothing, so repeated opens give no
				// trace and no OutOpened push. Flipping the state equals newState in this branch,
				// and the push goes out only when OutOpened has targets.
				if (isOpenedRunTime() != newState) {
					// This is a real change
					setOpenedRunTime(!isOpenedRunTime());
					// Notify the connected blocks of the new state
					if (_outOpened.getTargetsCount() > 0)
						_outOpened.push(isOpenedRunTime()? Boolean.TRUE : Boolean.FALSE);
				}
			}
			
			if (msg != null)
				msg.setReturnType("notify");
		} else if ("want_to_push".equals(msg.getType())) {
			// No way I will accept that unless I pull it
			msg.setReturnType("need_to_pull");
		} 
	}
	
	/**
	 * This is the event handler for the incoming signal to trigger flowing entities through
	 * the valve. Any non-null value other than false triggers the flow of one entity from
	 * upstream to downstream, if both sides agree. Messages are rejected while the valve
	 * is closed.
	 * 
	 * @param	msg		The message on the <code>InFlowTrigger</code> port.
	 */
	@PortMessageHandler(portNames={IN_FLOW_TRIGGER})
	@SuppressWarnings("unused")
	public void onInFlowTrigger(final Message msg) {
		// This check stops only real messages while the valve is closed. A direct call with a null
		// message is not stopped here.
		if (!isOpenedRunTime() && msg != null) {
			// The valve is closed - reject the message
			msg.setReturnType("reject");
			return;
		}
		
		if (msg == null || "push".equals(msg.getType())) {
			// The message holds the value
			Object value =msg == null?_inFlowTrigger.getValue(): msg.getCookie();
			
			// Boolean.FALSE and null never move an entity, but a pushed message is still answered
			// with "notify".
			if (value != null && !Boolean.FALSE.equals(value)) {
				// A valid value is in the message - 
				if (getExperiment().getTracer().isEnabled())
					getExperiment().getTracer().
						trace(this, getResourceString(IN_FLOW_TRIGGER_MSG), value);
				// Ask if there is an entity upstream
				Message pullMsg = new Message(_inEntity, "need_to_pull", 
						getExperiment().getCurrentTime());
				// Step one of the handshake. Upstream must answer "want_to_push" with an Entity as
				// its return value. Any other answer leaves everything in place.
				_inEntity.fireMessageUpstream(pullMsg);
				if ("want_to_push".equals(pullMsg.getReturnType()) &&
						pullMsg.getReturnValue() != null && 
						((pullMsg.getReturnValue() instanceof Entity))) {
					// There is an entity upstream - check if I can push that
					Message pushMsg = new Message(_outEntity, "want_to_push", 
							getExperiment().getCurrentTime(), pullMsg.getReturnValue());
					// Step two offers that entity downstream. Only a "need_to_pull" reply lets it
					// move, so an entity flows only when both neighbours agree.
					_outEntity.fireMessageDownstream(pushMsg);
					if ("need_to_pull".equals(pushMsg.getReturnType())) {
						// Pull it from InPort and send it down the OutPort
						Entity e = (Entity) _inEntity.pull(pullMsg);
						if (e != null) {
							e.setOwner(this);
							BlockUtilities.fireTraceMessage(this, FLOWED_ENTITY_MSG, e);
							// The push carries pushMsg, so downstream gets the entity as the
							// answer to the offer it accepted.
							_outEntity.push(e, pushMsg);
						}
					}
				}
			}
			// Real messages are answered with "notify" even when no entity moved.
			if (msg != null)
				msg.setReturnType("notify");
		} else if ("want_to_push".equals(msg.getType())) {
			// No way I will accept that unless I pull it
			msg.setReturnType("need_to_pull");
		} 
	}

	/**
	 * This is the event handler for the request for output state notification.
	 * 
	 * @param	msg		The message on the <code>OutOpened</code> port.
	 */
	@PortMessageHandler(portNames={OUT_OPENED})
	@SuppressWarnings("unused")
	public void onOutOpened(final Message msg) {
		// Reset the value of the valve to the current state
		_outOpened.setValue(isOpenedRunTime());
	}
	
}
