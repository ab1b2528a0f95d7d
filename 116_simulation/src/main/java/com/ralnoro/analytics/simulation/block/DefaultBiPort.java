/*
 * A two-way port that keeps ordered lists of upstream sources (OutPorts) and downstream targets
 * (InPorts), so values can both arrive into it and leave it. Values move by push toward targets
 * and by pull from sources. Control messages move through fireMessageUpstream/Downstream and the
 * *MessageReceived callbacks, which try connections in list order until one accepts. Received
 * messages, pushes and pulls first go through informOwner, which lets the owning block handle them
 * while getFlowDir reports the current direction. A message with a non-empty Path follows its
 * recorded next stop instead of searching; on entity ports with several candidates, the path is
 * activated and records the chosen hop.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.entity.Entity;

import java.util.ArrayList;

/**
 * The DefaultBiPort class is a basic implementation of the BiPort
 * interface. 
 *
 */
public class DefaultBiPort extends AbstractPort implements BiPort {
	
	/**
	 * Created on first addSource; null means no sources, which the count and lookup methods treat
	 * as none. Its order is the order in which pulls and upstream messages try sources.
	 */
	private ArrayList _sources;
	/**
	 * Created on first addTarget; null means no targets. Its order is the order in which pushes
	 * and downstream messages try targets.
	 */
	private ArrayList _targets;
	/**
	 * informOwner adds an entry for the length of one owner call and removes it afterwards, so
	 * nested calls stack and getFlowDir sees the innermost direction.
	 */
	protected ArrayList<FlowDirection> _flowDirs = new ArrayList<FlowDirection>(2); //flow direction stack
	private PrimaryUsage _primaryUsage = PrimaryUsage.BI_DIRECTION;
	
	/**
	 * Constructs a new instance of the DefaultBiPort class.
	 */
	public DefaultBiPort() {
		super();
	}

	/**
	 * Constructs a new instance of the DefaultBiPort class.
	 * @param id optional id
	 * @param type value type of this Port
	 */
	public DefaultBiPort(Object id, ValueType type) {
		super(id, type);
	}

	/**
	 * Constructs a new instance of the DefaultBiPort class.
	 * @param id optional id
	 * @param type name of the type of the values flowing through this Port
	 */
	public DefaultBiPort(Object id, String type) {
		super(id, type);
	}

	public void setPrimaryUsage(PrimaryUsage usage) {
		_primaryUsage = usage;
	}
	
	public PrimaryUsage getPrimaryUsage() {
		return _primaryUsage;
	}
	
	/**
	 * Starts from whether the source's default value passes this port's validation. If it does,
	 * the check passes when the source has a non-null default, when this port's value class is a
	 * supertype of the source's (Number accepts Integer), or when the source carries plain Entity
	 * and this port carries an Entity subtype. Any exception raised during the checks yields
	 * false.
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
	
	/**
	 * Duplicates are ignored, so each source appears once. Only this side of the link changes; the
	 * OutPort's own target list is not touched here.
	 */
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
		
		// A null id selects the first source.
		if (id == null) {
			return (OutPort)_sources.get(0);
		}
		
		for (int i = 0; i < _sources.size(); ++i) {
			OutPort p = (OutPort)_sources.get(i);
			// The id may be the port object itself or a value equal to the port's id; the first
			// match in list order wins.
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

		// The index is read before removal so the replacement keeps the same position and try
		// order: [A,B,C] with B replaced by D becomes [A,D,C].
		int idx = _sources.indexOf(oldSource);
		if (idx >= 0 && _sources.remove(oldSource)) {
			_sources.add(idx, newSource);
			return true;
		}
		
		return false;
	}

	/**
	 * Mirrors isConnectableFrom with the roles swapped: the target's validation and value class
	 * are checked against this port's default value and type.
	 */
	@SuppressWarnings("unused")
	public boolean isConnectableTo(InPort target) {
		if (target == null) {
			throw new IllegalArgumentException("target is null");
		}
	
		boolean isConnectable = target.isValueValid(getDefaultValue());
		try {
			if (isConnectable) {
				if (getDefaultValue() != null) {
					//nothing to do
				}
				else if (target.getType().getValueClass().isAssignableFrom(getType().getValueClass())) {
					//nothing to do
				}
				else if (getType().getValueClass() == Entity.class &&
						 Entity.class.isAssignableFrom(target.getType().getValueClass())) {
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

	/**
	 * Duplicates are ignored; the InPort's source list is not updated here.
	 */
	public void addTarget(InPort t) {
		if (t == null) {
			throw new IllegalArgumentException("target is null");
		}

		if (_targets == null) {
			_targets = new ArrayList(1);
		}
		
		if (!_targets.contains(t)) {
			_targets.add(t);
		}
	}

	public int getTargetsCount() {
		return (_targets == null ? 0 : _targets.size());
	}

	public InPort getTarget(Object id) {
		if (_targets == null) {
			return null;
		}
		
		if (id == null) {
			return (InPort)_targets.get(0);
		}
		
		for (int i = 0; i < _targets.size(); ++i) {
			InPort p = (InPort)_targets.get(i);
			if (p == id || id.equals(p.getId())) {
				return p;
			}
		}
		
		return null;
	}

	public InPort getTarget(int index) {
		if (_targets == null) {
			return null;
		}
		return (InPort)_targets.get(index);
	}
	
	public boolean removeTarget(InPort t) {
		if (t == null) {
			throw new IllegalArgumentException("target is null");
		}

		if (_targets == null) {
			return false;
		}

		return _targets.remove(t);
	}

	public boolean replaceTarget(InPort oldTarget, InPort newTarget) {
		if (oldTarget == null) {
			throw new IllegalArgumentException("old target is null");
		}
		if (newTarget == null) {
			throw new IllegalArgumentException("new target is null");
		}

		if (_targets == null) {
			return false;
		}

		int idx = _targets.indexOf(oldTarget);
		if (idx >= 0 && _targets.remove(oldTarget)) {
			_targets.add(idx, newTarget);
			return true;
		}
		
		return false;
	}

	public final int getConnectionCount() {
		return getSourcesCount() + getTargetsCount();
	}

	/**
	 * Connection ids number the sources first and the targets after them. With 2 sources and 3
	 * targets, ids 0–1 remove a source and id 3 removes target index 1. The far port is also
	 * unlinked from this one.
	 */
	public boolean removeConnection(int id) {
		if (id < 0 || id >= getConnectionCount()) {
			return false;
		}
		
		if (id < getSourcesCount()) {
			OutPort s = (OutPort)_sources.remove(id);
			s.removeTarget(this);
		}
		else {
			id -= getSourcesCount();
			InPort t = (InPort)_targets.remove(id);
			t.removeSource(this);
		}
		
		return true;
	}

	/**
	 * Called by a target as a message travels upstream. The owner block is asked first with
	 * direction Out; only if it does not handle the message is it relayed to the sources in order.
	 */
	public boolean downstreamMessageReceived(Message message) {
		if (informOwner(message, BiPort.FlowDirection.Out)) {
			return true;
		}
		
		int count = getSourcesCount();
		Message.Path msgPath = (message != null ? message.getPath() : null);
		// With several sources on an entity port, the path is activated so the chosen hop gets
		// recorded for later replay.
		if (count > 1 && isForEntity() && msgPath != null) {
			msgPath.setActivated(true);
		}
		boolean result = false;
		for (int i = 0; i < count; ++i) {
			OutPort source = (OutPort)getSource(i);
			if (source.downstreamMessageReceived(message)) {
				if (message != null) {
					// A null or "reject" return type means the source declined. Its partial path
					// entries are dropped and the next source is tried.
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
				}
				result = true;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Mirror of downstreamMessageReceived for messages going downstream. The owner is asked with
	 * direction In, then the targets are tried in order.
	 */
	public boolean upstreamMessageReceived(Message message) {
		if (informOwner(message, BiPort.FlowDirection.In)) {
			return true;
		}
		
		int count = getTargetsCount();
		Message.Path msgPath = (message != null ? message.getPath() : null);
		if (count > 1 && isForEntity() && msgPath != null) {
			msgPath.setActivated(true);
		}
		boolean result = false;
		for (int i = 0; i < count; ++i) {
			InPort target = (InPort)getTarget(i);
			if (target.upstreamMessageReceived(message)) {
				if (message != null) {
					if (message.getReturnType() == null ||
						"reject".equals(message.getReturnType())) {
						removeFailedSubpath(message, msgPath);
						continue;
					}
					if (msgPath.isActivated()) {
						msgPath.addStop(target);
						msgPath.addStop(this);
					}
					message.setTarget(target);
				}
				result = true;
				break;
			}
		}
		
		return result;
	}

	/**
	 * With a recorded path, the path is positioned on this port and only its next stop is asked;
	 * the call returns false if this port is not a stop. Without a path, the sources are searched
	 * as in downstreamMessageReceived, but the owner is not consulted.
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
						// Animation runs only for accepted pull messages whose returned value
						// passes this port's validation.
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
	 * The path case works as in fireMessageUpstream. Without a path, entity ports stop at the
	 * first target whose reply is neither null nor "reject". Other ports send to every target,
	 * ignore the answers and report success.
	 */
	public boolean fireMessageDownstream(Message message) {
		boolean isDone = false;
		Message.Path msgPath = (message != null ? message.getPath() : null);
		if (msgPath != null && !msgPath.isEmpty()) {
			if (!msgPath.setCurrentStop(this)) {
				return false;
			}
			else {
				InPort target = (InPort)msgPath.getNextStop();
				isDone = target.upstreamMessageReceived(message);
			}
		}
		else {
			int count = getTargetsCount();
			if (isForEntity()) {
				if (count > 1) {
					msgPath.setActivated(true);
				}
				for (int i = 0; i < count; ++i) {
					InPort target = (InPort)getTarget(i);
					if (target.upstreamMessageReceived(message) &&
						message.getReturnType() != null &&
						!"reject".equals(message.getReturnType())) {
						if (msgPath.isActivated()) {
							msgPath.addStop(target);
							msgPath.addStop(this);
						}
						message.setTarget(target);
						isDone = true;
						break;
					}
					// Reached after each target that declined, so its partial path entries are
					// dropped before the next target is tried.
					removeFailedSubpath(message, msgPath);
				}
			}
			else {
				for (int i = 0; i < count; ++i) {
					InPort target = (InPort)getTarget(i);
					if (target.upstreamMessageReceived(message)) {
						//nothing to do if anyone wants to proceed
					}
				}
				isDone = true;
			}
		}

		return isDone;
	}

	/**
	 * The assistant may veto the push. Otherwise the value is stored and offered to the owner
	 * (direction In), which may replace it. With no targets the result is false. An entity whose
	 * owner is one of this port's targets goes straight to that target. Otherwise targets are
	 * tried in order: an entity stops at the first valid target, while other values flow to every
	 * valid target, and the result reflects the last flow.
	 */
	public boolean push(Object value) {
		if (getAssistant() != null && !getAssistant().prePush(value, null)) {
			return false;
		}
		setValue(value);
		if (informOwner(null, BiPort.FlowDirection.In)) {
			value = getValue();
		}
		int count = getTargetsCount();
		if (count == 0) {
			return false;
		}
		boolean isDone = false;
		Port target = null;
		if (isForEntity()) {
			// Entity ports treat the pushed value as an Entity.
			Object t = ((Entity)value).getOwner();
			if (t != this && _targets.indexOf(t) >= 0) {
				target = (Port)t;
			}
		}
		if (target != null) {
			isDone = flow(value, target);
		}
		else {
			for (int i = 0; i < count; ++i) {
				target = (Port)getTarget(i);
				if (value != null && target.isValueValid(value)) {
					isDone = flow(value, target);
					if (isForEntity()) {
						break;
					}
				}
			}
		}
		
		if (isDone && getAssistant() != null) {
			getAssistant().postPush(value, null);
		}
		
		return isDone;
	}

	/**
	 * A null cookie, or a Message with an empty path and no cookie, falls back to push(value). A
	 * path message makes its next stop the preferred target, and a non-push message is rewrapped
	 * as a push sharing the path. A non-Message cookie is wrapped in a new push message stamped
	 * with the experiment time, or 0.0 when the block is not activated.
	 */
	public boolean push(Object value, Object cookie) {
		if (cookie == null || (cookie instanceof Message && ((Message)cookie).getPath().isEmpty() &&
								((Message)cookie).getCookie() == null)) {
			return push(value);
		}
		if (getAssistant() != null && !getAssistant().prePush(value, cookie)) {
			return false;
		}
		setValue(value);
		Message msg = null;
		InPort preferredTarget = null;
		if (cookie != null) {
			if (cookie instanceof Message) {
				msg = (Message)cookie;
				if (msg.getPath().isEmpty() && msg.getCookie() == null) {
					return push(value);
				}
				if (!msg.getPath().isEmpty()) {
					if (!msg.getPath().setCurrentStop(this)) {
						return false;
					}
					preferredTarget = (InPort)msg.getPath().getNextStop();
					// If the path's next stop is this port itself, the path advances one stop so
					// the preferred target lies beyond it.
					if (preferredTarget == this) {
						msg.getPath().moveToNextStop();
						preferredTarget = (InPort)msg.getPath().getNextStop();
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
					// An empty-path message of another type is not forwarded; targets receive a
					// null message.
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
		if (informOwner(msg, BiPort.FlowDirection.In)) {
			value = getValue();
		}
		boolean isDone = false;
		int count = getTargetsCount();
		// Only the preferred target is asked when one exists, otherwise every target. Entity ports
		// stop after the first target that accepts a valid value.
		for (int i = 0; i < count; ++i) {
			Port target = (Port)getTarget(i);
			if (preferredTarget == null || target == preferredTarget) {
				isDone = target.push(value, msg);
				if (isDone && value != null && target.isValueValid(value)) {
					animateFlow(value, this, target);
					if (isForEntity()) {
						break;
					}
				}
			}
		}
		
		if (isDone && getAssistant() != null) {
			getAssistant().postPush(value, cookie);
		}
		
		return isDone;
	}

	public Object pull() {
		return pull(null);
	}

	/**
	 * Entity ports clear their stored value first, so a pull that finds nothing leaves null. The
	 * preferred source and message are resolved as in push(value, cookie). Sources are asked in
	 * order until one returns a non-null valid value; the result is then stored, offered to the
	 * owner (direction Out), which may replace it, and reported to the assistant.
	 */
	public Object pull(Object cookie) {
		if (isForEntity()) {
			setValue(null);
		}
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
					if (preferredSource == this) {
						msg.getPath().moveToNextStop();
						preferredSource = (OutPort)msg.getPath().getNextStop();
					}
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
			}
		}
		setValue(value);
		if (informOwner(msg, BiPort.FlowDirection.Out)) {
			value = getValue();
		}
		if (getAssistant() != null) {
			getAssistant().postPull(value, cookie);
		}
		return value;
	}

	/**
	 * Animates the move first, then hands the value to the target's plain push.
	 */
	private boolean flow(Object value, Port target) {
		animateFlow(value, this, target);

		return target.push(value);
	}

	/**
	 * Returns null when no owner call is in progress.
	 */
	public FlowDirection getFlowDir() {
		if (_flowDirs.size() == 0)
			return null;
		return _flowDirs.get(_flowDirs.size() - 1);
	}
	
	/**
	 * The direction is pushed, the block processes the message under this port's toString name,
	 * and the finally block removes exactly the entry at the recorded index. This keeps the stack
	 * balanced even if processMessage throws.
	 */
	protected boolean informOwner(Message msg, FlowDirection flowDir) {
		int flowDirIndex = _flowDirs.size();
		try {
			_flowDirs.add(flowDir);
			String msgName = toString();
			return getBlock().processMessage(msgName, msg);
		}
		finally {
			_flowDirs.remove(flowDirIndex);
		}
	}
}
