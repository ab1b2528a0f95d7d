/*
 * Counts entities that pass through the block, either pushed into InEntity or pulled out through
 * OutEntity, and forwards each one on. The running count lives in one field shared by both paths;
 * it is zeroed by init, by start and by a clear signal on InClear. Whenever the count changes it
 * is pushed to OutCount, but only if that port has targets; otherwise it can still be pulled from
 * OutCount.
 */
package com.ralnoro.analytics.simulation.block.des.counter;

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
import com.ralnoro.analytics.simulation.designexperiment.ResponseDescription;
import com.ralnoro.analytics.simulation.entity.Entity;

/**
 * Counter block.  
 */
public class Counter extends Block {
	public static final String BLOCK_NAME = "Counter";
	public static final String IN_ENTITY = "InEntity";
	public static final String IN_CLEAR_DATA ="InClear";
	public static final String OUT_ENTITY = "OutEntity";
	public static final String OUT_BALK = "OutBalk";
	public static final String OUT_COUNT = "OutCount";
	
	public static final String UPDATE_COUNT_MSG = "update.count.trace.txt";
	public static final String CLEAR_COUNT_MSG = "clear.count.trace.txt";
	public static final String DESTROYED_ENTITY_MSG = "destroyed.entity.trace.txt";
	public static final String BALKED_ENTITY_MSG = "balked.entity.trace.txt";


	/**
	 * Transient, so Java serialization does not keep it.
	 */
	private transient int _count;

	// Inputs
	private InPort _inEntity;
	private InPort _inClear;

	// Count output
	private OutPort _outCount;

	// Entity outputs
	private OutPort _outEntity;
	private OutPort _outBalk;

	/**
	 * constructor.
	 */
	public Counter() {
		this(BLOCK_NAME);
	}

	/**
	 * constructor.
	 * @param name  block name.
	 */
	public Counter(String name) {
		super(name);
		initializeBlock();
	}

	/**
	 *  Initialize data members.
	 */
	protected void initializeBlock() {
		// Add ports
		addInPort(_inEntity = new DefaultInPort(IN_ENTITY, Port.ENTITY));
		addInPort(_inClear = new DefaultInPort(IN_CLEAR_DATA, Port.BOOLEAN));

		addOutPort(_outEntity = new DefaultOutPort(OUT_ENTITY, Port.ENTITY));
		addOutPort(_outBalk = new DefaultOutPort(OUT_BALK, Port.ENTITY));

		addOutPort(_outCount = new DefaultOutPort(OUT_COUNT, Port.NUMBER));
	}

	@Override
	public void init(Experiment experiment) {
		super.init(experiment);
		_count = 0;
	}

	@Override
	public void start() {
		// The count restarts at zero on each start.
		_count = 0;
	}

	/**
	 * The Count response is reported with a target range of 0 to Integer.MAX_VALUE.
	 */
	@ResponseDescription(
			name = "Count",
			goalType = "maximize",
			targetValues = {0.0, Integer.MAX_VALUE}
	)
	/**
	 * Gets the number of entities counted.
	 */
	public int getCount() {
		return _count;
	}

	/**
	 * Handler for push from the input port labelled InEntity.
	 * @param msg  associated Message.
	 */
	public void onInEntity(Message msg) {
		// A null result means the message carries no pushed entity; a non-null message is then
		// forwarded downstream unchanged.
		Entity e = BlockUtilities.findPushedEntity(msg, _inEntity);
		if (e != null) {
			e.setOwner(this);
			// The count rises before routing, so entities that later balk or are disposed of are
			// still counted.
			_count++;

			if (getExperiment().getTracer().isEnabled())
				getExperiment().getTracer().trace(this, getResourceString(
						UPDATE_COUNT_MSG, _count), _count);

			if (_outCount.getTargetsCount() > 0) 
				_outCount.push(new Integer(_count));

			// The returned port is the one that accepted the entity; null means neither port took
			// it, so the entity is disposed of rather than left owned by this block.
			OutPort outPort = BlockUtilities.pushEntityOut(e, new OutPort[] {_outEntity, _outBalk}, getExperiment().getCurrentTime(), msg);
			if (outPort == _outBalk)
				// Trace balked entities
				BlockUtilities.fireTraceMessage(this, BALKED_ENTITY_MSG, e);
			else if (outPort == null) {
				getExperiment().disposeEntity(e);
				BlockUtilities.fireTraceMessage(this, DESTROYED_ENTITY_MSG, e);
			}
		} else if (msg != null) {
			getOutPort(OUT_ENTITY).fireMessageDownstream(msg);
		}
	}

	/**
	 * Handler for push and want to push from the input port labelled InClear.
	 * @param msg  associated Message.
	 */
	@PortMessageHandler(portNames={
		IN_CLEAR_DATA
	})
	public void onInClearData(Message msg) {
		if (msg == null || "push".equals(msg.getType())) {
			// A null message means the value is read from the port itself; a push message carries
			// the value in its cookie.
			Object value = msg == null ? _inClear.getValue() : msg.getCookie();
			// Any non-null value other than Boolean.FALSE clears the count, e.g. Boolean.TRUE.
			if (value != null && !Boolean.FALSE.equals(value)) {
				if (getExperiment().getTracer().isEnabled())
					getExperiment().getTracer().trace(this, getResourceString(
							CLEAR_COUNT_MSG, _count), 0);

				_count = 0;

				if (_outCount.getTargetsCount() > 0) 
					_outCount.push(new Integer(_count));
			}

			if (msg != null)
				msg.setReturnType("notify");
		} else if ("want_to_push".equals(msg.getType())) {
			// A want_to_push offer is answered with need_to_pull instead of accepting the value.
			msg.setReturnType("need_to_pull");
		}       
	}

	/**
	 * Handler for pull from the output port labelled OutEntity.
	 * @param msg  associated Message.
	 */
	public void onOutEntity(Message msg) {
		// A null message is treated as a pull.
		boolean pull = msg == null || "pull".equals(msg.getType());

		if (pull) {
			Entity e = (Entity)_inEntity.pull(msg);
			if (e != null) {
				e.setOwner(this);
				_count++;

				if (getExperiment().getTracer().isEnabled())
					getExperiment().getTracer().trace(this, getResourceString(
							UPDATE_COUNT_MSG, _count), _count);

				if (_outCount.getTargetsCount() > 0) 
					_outCount.push(new Integer(_count));  
			}

			// The port value is set even when nothing was pulled, so a null entity is passed on.
			_outEntity.setValue(e);           
		} else if (msg != null) {
			// Messages that are not pulls are passed upstream to the entity source.
			_inEntity.fireMessageUpstream(msg);
		}       
	}

	/**
	 * Handler for pull from the output port called OutCount.
	 * @param msg  the associated Message.
	 */
	public void onOutCount(Message msg) {
		// Answers a pull with the current count.
		_outCount.setValue(new Integer(_count));
	}
}
