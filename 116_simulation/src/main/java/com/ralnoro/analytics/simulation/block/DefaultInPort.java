/*
 * An input-only port that keeps an ordered list of upstream OutPorts and hands whatever it
 * receives to its owning block instead of relaying it. Pushes and upstream messages end in the
 * block's processMessage under this port's toString name. Pulls and fireMessageUpstream search the
 * sources in list order, or follow a message's recorded path to a single source. Because there are
 * no targets, connection ids are simply source indices.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.entity.Entity;

import java.util.ArrayList;

/**
 * The DefaultInPort class is an inward specialized port that
 * doesn't allow to push data out.
 *
 */
public class DefaultInPort extends AbstractPort implements InPort {
	
	/**
	 * Created on first addSource; null means no sources. Its order is the order in which sources
	 * are tried.
	 */
	private ArrayList _sources;

	/**
	 * Constructs a new instance of the DefaultInPort class.
	 */
	public DefaultInPort() {
		super();
	}

	/**
	 * Constructs a new instance of the DefaultInPort class.
	 * @param id optional id
	 * @param type value type of this Port
	 */
	public DefaultInPort(Object id, ValueType type) {
		super(id, type);
	}

	/**
	 * Constructs a new instance of the DefaultInPort class.
	 * @param id optional id
	 * @param type name of the type of the values flowing through this Port
	 */
	public DefaultInPort(Object id, String type) {
		super(id, type);
	}

	/**
	 * Fixed at INPUT; there is no setter.
	 */
	public PrimaryUsage getPrimaryUsage() {
		return PrimaryUsage.INPUT;
	}
	
	/**
	 * Same rule as in the two-way port: default-value validation, then a non-null default,
	 * assignable value classes, or an Entity-to-subtype match. Any exception yields false.
	 */
	@SuppressWarnings("unused")
	public boolean isConnectableFrom(OutPort source) {
		if (source == null) {
			throw new IllegalArgumentException("source is null");
		}

		boolean isConnectable = isValueValid(source.getDefaultValue());
		try {
			if (isConnectable) {
				if (source.getDefaultValue() != null) {
					//nothing to do
				}
				else if (getType().getValueClass().isAssignableFrom(source.getType().getValueClass())) {
					//nothing to do
				}
				else if (source.getType().getValueClass() == Entity.class &&
						 Entity.class.isAssignableFrom(getType().getValueClass())) {
					isConnectable = true;
				}
				else {
					isConnectable = false;
				}
			}
		}
		catch (Exception ex) {
			isConnectable = false;
		}
		
		return isConnectable;
	}
	
	public void addSource(OutPort s) {
		if (s == null) {
			throw new IllegalArgumentException("source is null");
		}

		if (_sources == null) {
			_sources = new ArrayList(1);
		}
		
		if (!_sources.contains(s)) {
			_sources.add(s);
		}
	}

	public int getSourcesCount() {
		return (_sources == null ? 0 : _sources.size());
	}

	public OutPort getSource(Object id) {
		if (_sources == null) {
			return null;
		}
		
		if (id == null) {
			// A null id returns the first source, or null when the list exists but is empty.
			return (_sources.isEmpty() ? null : (OutPort)_sources.get(0));
		}
		
		for (int i = 0; i < _sources.size(); ++i) {
			OutPort p = (OutPort)_sources.get(i);
			if (p == id || id.equals(p.getId())) {
				return p;
			}
		}
		
		return null;
	}

	public OutPort getSource(int index) {
		if (_sources == null) {
			return null;
		}
		return (OutPort)_sources.get(index);
	}
	
	public boolean removeSource(OutPort s) {
		if (s == null) {
			throw new IllegalArgumentException("source is null");
		}

		if (_sources == null) {
			return false;
		}

		return _sources.remove(s);
	}

	public boolean replaceSource(OutPort oldSource, OutPort newSource) {
		if (oldSource == null) {
			throw new IllegalArgumentException("old source is null");
		}
		if (newSource == null) {
			throw new IllegalArgumentException("new source is null");
		}

		if (_sources == null) {
			return false;
		}

		int idx = _sources.indexOf(oldSource);
		if (idx >= 0 && _sources.remove(oldSource)) {
			_sources.add(idx, newSource);
			return true;
		}
		
		return false;
	}

	public final int getConnectionCount() {
		return getSourcesCount();
	}

	/**
	 * Ids are source indices. The removed source is also told to drop this port as its target.
	 */
	public boolean removeConnection(int id) {
		if (_sources == null || id < 0 || id >= _sources.size()) {
			return false;
		}
		
		OutPort s = (OutPort)_sources.remove(id);
		s.removeTarget(this);
		
		return true;
	}

	/**
	 * A recorded path sends the message only to its next stop after this port. Otherwise sources
	 * are tried in order, skipping any whose reply is null or "reject", and pull replies may be
	 * animated.
	 */
	public boolean fireMessageUpstream(Message message) {
		boolean isDone = false;
		Message.Path msgPath = (message != null ? message.getPath() : null);
		if (msgPath != null && !msgPath.isEmpty()) {
			if (!msgPath.setCurrentStop(this)) {
				return false;
			}
			else {
				OutPort source = (OutPort)msgPath.getNextStop();
				isDone = source.downstreamMessageReceived(message);
			}
		}
		else {
			int count = getSourcesCount();
			if (isForEntity() && count > 1 && msgPath != null) {
				msgPath.setActivated(true);
			}
			for (int i = 0; i < count; ++i) {
				OutPort source = (OutPort)getSource(i);
				if (source.downstreamMessageReceived(message)) {
					if (message != null) {
						if (message.getReturnType() == null ||
							"reject".equals(message.getReturnType())) {
							removeFailedSubpath(message, msgPath);
							continue;
						}
						if (msgPath.isActivated()) {
							msgPath.addStop(source);
							msgPath.addStop(this);
						}
						message.setTarget(source);
						if (SimContext.isAnimationOn() &&
							"pull".equals(message.getType()) &&
							message.getReturnValue() != null &&
							isValueValid(message.getReturnValue())) {
							animateFlow(message.getReturnValue(), source, this);
						}
					}
					isDone = true;
					break;
				}
			}
		}

		return isDone;
	}

	/**
	 * The message, which may be null, ends here at the owning block; its answer is the result.
	 */
	public boolean upstreamMessageReceived(Message message) {
		String msgName = toString();
		return getBlock().processMessage(msgName, message);
	}

	/**
	 * The assistant may veto the push. Otherwise the value is stored and the block is told with no
	 * message; postPush runs only on success.
	 */
	public boolean push(Object value) {
		if (getAssistant() != null && !getAssistant().prePush(value, null)) {
			return false;
		}
		setValue(value);
		boolean isDone = upstreamMessageReceived(null);
		if (isDone && getAssistant() != null) {
			getAssistant().postPush(value, null);
		}
		return isDone;
	}

	/**
	 * A path message must list this port as a stop, and a non-push message is rewrapped as a push
	 * sharing the path. An empty-path message of another type is replaced by null. A non-Message
	 * cookie becomes a new push message stamped with the experiment time, or 0.0 when the block is
	 * not activated.
	 */
	public boolean push(Object value, Object cookie) {
		if (getAssistant() != null && !getAssistant().prePush(value, cookie)) {
			return false;
		}
		setValue(value);
		Message msg = null;
		if (cookie != null) {
			if (cookie instanceof Message) {
				msg = (Message)cookie;
				if (!msg.getPath().isEmpty()) {
					if (msg.getPath().isEmpty() || !msg.getPath().setCurrentStop(this)) {
						return false;
					}
					if (!"push".equals(msg.getType())) {
						Message newMsg = new Message(this, "push", msg.getBirthTime(),
														isForEntity() ? value : msg.getCookie(),
														msg.getInspector());
						newMsg.setPath(msg.getPath());
						msg = newMsg;
					}
				}
				else {
					if (!"push".equals(msg.getType())) {
						msg = null;
					}
				}
			}
			else {
				Block block = getBlock();
				msg = new Message(this, "push", (block.isActivated() ? block.getExperiment().getCurrentTime() : 0.0), cookie);
			}
		}
		boolean isDone = upstreamMessageReceived(msg);
		if (isDone && getAssistant() != null) {
			getAssistant().postPush(value, cookie);
		}
		return isDone;
	}

	public Object pull() {
		return pull(null);
	}

	/**
	 * After the assistant's veto check, the message and preferred source are resolved as in
	 * push(value, cookie). Sources are asked in order until one returns a non-null valid value,
	 * which is stored, reported to postPull and returned.
	 */
	public Object pull(Object cookie) {
		if (getAssistant() != null && !getAssistant().prePull(cookie)) {
			return null;
		}
		Message msg = null;
		OutPort preferredSource = null;
		if (cookie != null) {
			if (cookie instanceof Message) {
				msg = (Message)cookie;
				if (!msg.getPath().isEmpty()) {
					if (msg.getPath().isEmpty() || !msg.getPath().setCurrentStop(this)) {
						return null;
					}
					preferredSource = (OutPort)msg.getPath().getNextStop();
					if (!"pull".equals(msg.getType())) {
						Message newMsg = new Message(this, "pull", msg.getBirthTime(), 
														msg.getCookie(), msg.getInspector());
						newMsg.setPath(msg.getPath());
						msg = newMsg;
					}
				}
				else {
					if (!"pull".equals(msg.getType())) {
						msg = null;
					}
				}
			}
			else {
				Block block = getBlock();
				msg = new Message(this, "pull", (block.isActivated() ? block.getExperiment().getCurrentTime() : 0.0), cookie);
			}
		}
		Object value = null;
		int count = getSourcesCount();
		for (int i = 0; i < count; ++i) {
			Port source = getSource(i);
			if (preferredSource == null || source == preferredSource) {
				value = source.pull(msg);
				if (value != null && isValueValid(value)) {
					animateFlow(value, source, this);
					break;
				}
				// Clearing the value after a rejected reply means that, if no source gives a valid
				// value, null is stored and returned.
				value = null;
			}
		}
		setValue(value);
		if (getAssistant() != null) {
			getAssistant().postPull(value, cookie);
		}
		return value;
	}
}
